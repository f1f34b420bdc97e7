package app.drawer.config.events

import org.json.JSONObject

/** Extra settings that came with an applied theme. */
class ExtrasEvent(val extras: JSONObject)
