/*
 * Holds two integer version codes, a permissive one and a minimum one.
 */
package com.garvovik.fakir.user.android.network.dto

class VersionCodeResponseDto(
        val permissiveCode: Int,
        val minimumCode: Int
)
