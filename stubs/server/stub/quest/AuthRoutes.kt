package stub.quest

/**
 * Stand-in for the sign-in service behind the Auth0 SDK (com.auth0.android:auth0), under /auth0/:
 * password-realm login and refresh-token grants on /oauth/token, and sign-up on the database
 * connection. It checks the password that was signed up; the tokens it gives are opaque strings
 * that the backend's routes accept.
 */
fun QuestBackend.authRoutes() {
    route("POST", "auth0/oauth/token") { call ->
        val user = when (call.str("grant_type")) {
            "refresh_token" -> store.refreshTokens[call.str("refresh_token")]?.let { store.users[it] }
                    ?: throw auth0Error(403, "invalid_grant", "Unknown or invalid refresh token.")
            "password", "http://auth0.com/oauth/grant-type/password-realm" -> {
                val user = store.userByEmail(call.str("username"))
                if (user == null || user.password != call.str("password") || user.status != "active") {
                    throw auth0Error(403, "invalid_grant", "Wrong email or password.")
                }
                user
            }
            else -> throw auth0Error(400, "unsupported_grant_type", "Unsupported grant type")
        }
        val (access, refresh) = store.issueTokens(user)
        // The lifetime is fixed at 86400 seconds here, while Auth0 takes it from the token
        // lifetime set for the API.
        val reply = linkedMapOf<String, Any?>("access_token" to access, "token_type" to "Bearer",
                "expires_in" to 86400, "scope" to call.str("scope"))
        // A refresh grant keeps the refresh token the app holds; a login gives one when asked for offline access.
        if (call.str("grant_type") != "refresh_token" && call.str("scope")?.contains("offline_access") == true) {
            reply["refresh_token"] = refresh
        }
        reply
    }

    route("POST", "auth0/dbconnections/signup") { call ->
        val email = call.str("email") ?: throw auth0Error(400, "invalid_signup", "Missing email")
        val password = call.str("password")
        // Only an empty password is refused here, unlike Auth0, whose signup also applies the
        // database connection's password policy to the password.
        if (password.isNullOrEmpty()) throw auth0Error(400, "invalid_password", "Password is too weak")
        if (store.userByEmail(email) != null) throw auth0Error(400, "user_exists", "The user already exists.")
        mailVerification(store.addUser(email, password, verified = false, registered = false))
        mapOf("email" to email, "email_verified" to false)
    }
}

/** Auth0 errors carry `error` and `error_description`, which the SDK reads into AuthenticationException. */
private fun auth0Error(status: Int, error: String, description: String) =
        ApiError(status, error, description, mapOf("error" to error, "error_description" to description))
