package v8

/**
 * Why the slide captcha gave no result: it was not set up, the user failed it, or its answer
 * could not be read.
 */
enum class ErrorEnum {
    NOT_INIT,
    CAPTCHA_FAIL,
    PARSE_JSON_FAIL,
}
