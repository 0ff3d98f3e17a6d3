package stub.beacon

/**
 * Stand-in routes for the beacon itself: its config (content host, full URL built by the SDK) and
 * the customer identify call. A customer that has not written in yet is NOT_CREATED, which tells
 * the SDK to identify them again later.
 */
fun HelpDeskBackend.beaconRoutes() {
    route("GET", "content/v1/{beaconId}") { call -> configJson(beacon(call)) }

    route("PUT", "api/v1/{beaconId}/customers") { call ->
        val customer = beacon(call).customers[email(call)]
        customer?.apply {
            call.str("name")?.takeIf { it.isNotBlank() }?.let { name = it }
            attributes = call.body().getAsJsonObject("attributes")?.entrySet()?.associate { it.key to it.value.asString } ?: attributes
        }
        mapOf("status" to if (customer == null) "NOT_CREATED" else "CREATED")
    }
}

/** The beacon as the SDK's BeaconConfig reads it. */
fun configJson(beacon: HelpBeacon): Map<String, Any?> = linkedMapOf(
        "id" to beacon.id,
        "name" to beacon.name,
        "display" to mapOf("color" to beacon.color, "showPoweredBy" to false),
        "docsEnabled" to beacon.docsEnabled,
        "messagingEnabled" to beacon.messagingEnabled,
        "messaging" to linkedMapOf(
                "expectedResponseTime" to "a few hours",
                "authType" to "basic",
                "chatEnabled" to false,
                "contactForm" to with(beacon.contactForm) {
                    linkedMapOf("name" to "", "showName" to showName, "showSubject" to showSubject,
                            "allowAttachments" to allowAttachments, "customFieldsEnabled" to customFieldsEnabled,
                            "showGetInTouch" to showGetInTouch)
                }),
        "labels" to beacon.labels)
