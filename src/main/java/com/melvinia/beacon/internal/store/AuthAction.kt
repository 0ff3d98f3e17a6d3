/*
 * Action subtype for signing in; Login carries only an email address.
 */
package com.melvinia.beacon.internal.store

internal sealed class AuthAction : Action() {
    data class Login(val email: String) : AuthAction()
}
