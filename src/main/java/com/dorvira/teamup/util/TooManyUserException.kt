/*
 * HTTP failure wrapper carrying maxUserCount, the user limit reported with it.
 */
package com.dorvira.teamup.util

class TooManyUserException(throwable: Throwable,
                           val maxUserCount: Int)
    : TeamUpHttpException(throwable)
