package com.calvonex.sens8.http.model;

/**
 * Common superclass of the server models. It carries no state; each subclass declares its own
 * Serializable or Parcelable.
 */
public class BaseModel {
}
