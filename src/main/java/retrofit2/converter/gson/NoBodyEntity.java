package retrofit2.converter.gson;

/**
 * The body of a response that carries none: NobodyConverterFactory gives one for every
 * {@code Response<NoBodyEntity>} call, whatever the server sent.
 */
public class NoBodyEntity {
}
