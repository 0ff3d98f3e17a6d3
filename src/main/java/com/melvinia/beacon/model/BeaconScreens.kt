/*
 * The screen choices: search, contact form, article, or DEFAULT.
 */
package com.melvinia.beacon.model

enum class BeaconScreens {
    SEARCH_SCREEN,
    CONTACT_FORM_SCREEN,
    ARTICLE_SCREEN,
    DEFAULT
}
