/*
 * Names the error codes the API can report. Only the last four give value their own name; every
 * other constant keeps the default empty string. Comparing by value therefore can't tell those
 * apart, while comparing by name can.
 */
package gl.quest.api

enum class ErrorCode(val value: String = "") {

    INVALID_ARGUMENT,

    NO_DATA,

    MISSING_REQUIRED_PARAMETER,

    HARD_LIMIT_EXCEEDED,

    INVALID_ISO_DATE,

    NOT_AFTER_CURRENT_DATE,

    NOT_ARRAY,

    IS_EMPTY,

    EMAIL_VALIDATION_ERROR,

    NOT_STRING,

    MISSING_LONGITUDE,

    MISSING_LATITUDE,

    INVALID_COORDINATES,

    INVALID_BODY_PAYLOAD,

    NO_FILE_UPLOADED,

    WRONG_FILE_TYPE,

    TOO_BIG_FILE,

    INVALID_PROFILE,

    AUTH0_REQUEST_LIMIT_EXCEEDED,

    TOKEN_MISSING,

    NOT_NETWORK_MEMBER,

    NOT_QUEST_OWNER,

    NOT_NETWORK_ADMIN,

    NOT_REGISTERED,

    NOT_VERIFIED,

    TOKEN_MISMATCH,

    NOT_ALLOWED("NOT_ALLOWED"),

    PROFILE_DELETED("PROFILE_DELETED"),

    NOT_FOUND("NOT_FOUND"),

    INTERNAL_ERROR("INTERNAL_ERROR")
}
