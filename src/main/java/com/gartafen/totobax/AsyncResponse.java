package com.gartafen.totobax;

/**
 * Receives the text of a finished request (null when the server could not be reached) and the
 * type of request it answers.
 */
public interface AsyncResponse {
    /**
     * type tells a handler shared by several requests which one finished.
     */
    void processFinish(StringBuilder output, String type);
}
