package standin.server

/** What the stand-in server received, for tests: the feedback items (user id and the request's body). */
object Received {
    fun feedback(server: StandInServer): List<String> = synchronized(server.state) { server.state.feedback.map { it.toString() } }
}
