/*
 * The name, subject, message, custom field values and attachments of a form.
 */
package com.melvinia.beacon.model

/**
 * Contact form values supplied by the app, or saved as a draft. Attachments are URI strings.
 */
data class PreFilledForm(
    val name: String,
    val subject: String,
    val message: String,
    val customFieldValues: Map<Int, String>,
    val attachments: List<String>
)

/**
 * All strings blank, with no custom field values and no attachments.
 */
fun emptyPreFilledForm() = PreFilledForm("", "", "", emptyMap(), emptyList())
