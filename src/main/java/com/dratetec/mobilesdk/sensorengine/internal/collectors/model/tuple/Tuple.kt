package com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple

import app.sensing.NamedItem

/**
 * A record handed to the filter engine; [describe] gives its kind, such as "state" or "ui".
 */
interface Tuple : NamedItem
