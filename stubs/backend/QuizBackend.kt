/*
 * Stand-in for the quiz backend that MainApi calls (the real server can't be had here), written from
 * MainApi, NetworkCaller and the DTOs. It keeps its users, tokens, question set, live question and
 * answers in memory, starting from a JSON data file, and computes every answer from that state and
 * the request. Run: QuizBackendKt <port> <data file>, on 127.0.0.1.
 */
package com.garvovik.fakir.user.android.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.Base64
import java.util.UUID

class QuizBackend(data: JsonObject) {
    class User(val email: String, val password: String, val fullName: String, val phone: String)

    private class HttpError(val code: Int) : Exception()

    val users = mutableListOf<User>()
    private val tokens = mutableMapOf<String, User>()
    private val permissiveCode = data["permissiveCode"].asInt
    private val minimumCode = data["minimumCode"].asInt
    private val questionSet: JsonObject? = data.getAsJsonObject("questionSet")
    /** The set answers and live answers that each user sent, by email. */
    val setAnswers = mutableMapOf<String, Map<String, Int>>()
    private val liveQuestion: JsonObject? = data.getAsJsonObject("liveQuestion")
    val liveAnswers = mutableMapOf<String, Int>()
    /** How many times each path was asked for. */
    val requests = mutableMapOf<String, Int>()
    private lateinit var server: HttpServer

    init {
        data.getAsJsonArray("users")?.forEach {
            val user = it.asJsonObject
            users += User(user["username"].asString, user["password"].asString,
                    user["fullName"].asString, user["phone"].asString)
        }
    }

    fun start(port: Int): QuizBackend {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } finally {
                exchange.close()
            }
        }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val body = exchange.requestBody.reader().readText()
        val response = try {
            synchronized(this) {
                requests[path] = (requests[path] ?: 0) + 1
                route(path, exchange.requestHeaders.getFirst("Authorization"),
                        if (body.isBlank()) JsonObject() else JsonParser().parse(body).asJsonObject)
            }
        } catch (e: HttpError) {
            exchange.sendResponseHeaders(e.code, -1)
            return
        } catch (e: RuntimeException) {
            exchange.sendResponseHeaders(400, -1)
            return
        }
        val bytes = response.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun route(path: String, authorization: String?, request: JsonObject): JsonObject = when (path) {
        "/oauth/token" -> token(authorization)
        "/api/public/user/v1/register" -> register(request)
        "/api/public/user/v1/version" -> ok(JsonObject().apply {
            addProperty("permissiveCode", permissiveCode)
            addProperty("minimumCode", minimumCode)
        })
        else -> {
            if (!path.startsWith("/api/user/")) throw HttpError(404)
            val user = tokens[authorization] ?: throw HttpError(401)
            when (path) {
                "/api/user/v1/login" -> ok(account(user).apply { remove("email") })
                "/api/user/v1/account" -> ok(account(user))
                "/api/user/v1/set/questions" -> questions(user)
                "/api/user/v1/set/answer" -> answerSet(user, request)
                "/api/user/v1/live/question" -> liveQuestion(user)
                "/api/user/v1/live/answer" -> answerLive(user, request)
                else -> throw HttpError(404)
            }
        }
    }

    private fun token(authorization: String?): JsonObject {
        val credentials = authorization?.removePrefix("Basic ")
                ?.let { String(Base64.getDecoder().decode(it)) } ?: throw HttpError(401)
        val user = users.firstOrNull { "${it.email}:${it.password}" == credentials } ?: throw HttpError(401)
        val token = UUID.randomUUID().toString()
        tokens[token] = user
        return ok(JsonObject().apply { addProperty("token", token) })
    }

    private fun register(request: JsonObject): JsonObject {
        val phone = request["phone"].asString
        return when {
            users.any { it.email == request["username"].asString } -> status("1")
            users.any { it.phone == phone } -> status("2")
            !phone.matches(Regex("249\\d{7,10}")) -> status("3")
            else -> {
                users += User(request["username"].asString, request["password"].asString,
                        request["fullName"].asString, phone)
                status("0")
            }
        }
    }

    private fun account(user: User) = JsonObject().apply {
        addProperty("fullName", user.fullName)
        addProperty("phone", user.phone)
        addProperty("email", user.email)
    }

    private fun questions(user: User): JsonObject {
        if (user.email in setAnswers) return status("1", "user already answered before")
        return ok(questionSet ?: JsonObject().apply { addProperty("id", ""); add("questions", JsonArray()) })
    }

    private fun answerSet(user: User, request: JsonObject): JsonObject {
        val set = questionSet ?: throw HttpError(400)
        if (request["id"].asString != set["id"].asString) throw HttpError(400)
        val ids = set.getAsJsonArray("questions").map { it.asJsonObject["identifier"].asString }
        val answers = request.getAsJsonArray("answers").map { it.asJsonObject }
                .associate { it["id"].asString to it["ansNo"].asInt }
        if (!ids.containsAll(answers.keys)) throw HttpError(400)
        setAnswers[user.email] = answers
        return status("0")
    }

    private fun liveQuestion(user: User): JsonObject {
        val question = liveQuestion?.takeIf { user.email !in liveAnswers }
        return ok((question?.deepCopy() ?: JsonObject()).apply { addProperty("isShowLive", question != null) })
    }

    private fun answerLive(user: User, request: JsonObject): JsonObject {
        val ansNo = request["ansNo"].asInt
        if (liveQuestion == null || ansNo !in 1..4) throw HttpError(400)
        if (user.email in liveAnswers) return status("1", "Already answered")
        liveAnswers[user.email] = ansNo
        return status("0")
    }

    private fun status(status: String, message: String? = null) = JsonObject().apply {
        addProperty("status", status)
        message?.let { addProperty("msg", it) }
    }

    private fun ok(data: JsonElement) = status("0").apply { add("data", data) }
}

fun main(args: Array<String>) {
    val backend = QuizBackend(JsonParser().parse(File(args[1]).readText()).asJsonObject).start(args[0].toInt())
    println("Quiz backend stand-in on ${backend.url}")
}
