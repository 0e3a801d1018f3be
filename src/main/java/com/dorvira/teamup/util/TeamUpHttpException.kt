/*
 * Open RuntimeException base that the other HTTP failure types extend, wrapping a cause.
 */
package com.dorvira.teamup.util

open class TeamUpHttpException(throwable: Throwable)
    : RuntimeException(throwable)
