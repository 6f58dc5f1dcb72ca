package unnamed

/** Logging of HTTP traffic: how much of a call is reported. */
class HttpLogging {
    enum class ReportMode { NONE, BASIC, BODY }
}
