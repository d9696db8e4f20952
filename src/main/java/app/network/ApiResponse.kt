package app.network

/** An answer of the bank: its HTTP status code and its body's bytes (null when it has none). */
class ApiResponse(val statusCode: Int, val body: ByteArray?)
