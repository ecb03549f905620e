package app.sensing

/** Splits a table's rows waiting for upload into ranges (TableRangeBuilder). */
typealias TableRangeProvider = TableRangeQuery
