package cn.belrafen.cinema.exception;

/**
 * A download that cannot go on. The type tells the download loop how to end the task: 300 the
 * storage is full, 400 the file was removed while downloading, 800 the transfer's call is gone.
 */
public class DownloadException extends Exception {

    private final int exceptionType;

    /**
     * exceptionType chooses how the loop ends the task; message becomes the exception's message.
     */
    public DownloadException(int exceptionType, String message) {
        super(message);
        this.exceptionType = exceptionType;
    }

    public int getExceptionType() {
        return exceptionType;
    }
}
