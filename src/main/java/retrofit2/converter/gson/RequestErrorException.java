package retrofit2.converter.gson;

/**
 * Thrown by CustomGsonConverterFactory when a response body is an error object
 * ({"error": {"status": ...}}) instead of the expected data.
 */
public class RequestErrorException extends RuntimeException {

    public final ErrorBody error;

    public RequestErrorException(ErrorBody error) {
        this.error = error;
    }

    public static class ErrorBody {
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
