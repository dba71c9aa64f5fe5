package shopserver;

/** An application outcome other than success: answered as HTTP 200 with this code and message. */
final class ApiError extends Exception {
    private static final long serialVersionUID = 1L;
    final String code;

    ApiError(String code, String message) {
        super(message, null, false, false);
        this.code = code;
    }

    static ApiError bad(String message) { return new ApiError("400", message); }
}
