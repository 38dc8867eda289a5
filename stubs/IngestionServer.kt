/*
 * Stand-in for the tracker's ingestion server, which can't be had here. It keeps every events
 * batch that the library POSTs to "<base>/events", answers "<base>/ip" with the address that the
 * request came from, and answers 503 with a Retry-After header while its caller says so.
 */
package com.belvirex.tracker.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

class IngestionServer : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** The bodies of the batches answered with 200, in the order they came. */
    val batches = CopyOnWriteArrayList<String>()

    /** How many events POSTs came, the refused ones included. */
    @Volatile var requests = 0

    /** While set, events POSTs are refused with 503 and this Retry-After value. */
    @Volatile var unavailableRetryAfter: String? = null

    val baseUrl: String
        get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/events") { exchange ->
            val body = exchange.requestBody.readBytes().decodeToString()
            requests++
            val retryAfter = unavailableRetryAfter
            if (retryAfter != null) {
                exchange.responseHeaders.add("Retry-After", retryAfter)
                respond(exchange, 503, "unavailable")
            } else {
                batches.add(body)
                respond(exchange, 200, "ok")
            }
        }
        server.createContext("/ip") { exchange ->
            respond(exchange, 200, exchange.remoteAddress.address.hostAddress)
        }
        server.start()
    }

    private fun respond(exchange: HttpExchange, status: Int, text: String) {
        val bytes = text.toByteArray()
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    override fun close() {
        server.stop(0)
    }
}
