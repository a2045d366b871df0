// Stand-in for the Facebook Graph API response (the app reads only the JSON object passed beside it).
package com.facebook;

public class GraphResponse {
}
