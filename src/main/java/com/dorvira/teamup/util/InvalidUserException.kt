/*
 * HTTP failure wrapper carrying the user indices reported as invalid.
 */
package com.dorvira.teamup.util

class InvalidUserException(throwable: Throwable,
                           val invalidUsers: List<Long>)
    : TeamUpHttpException(throwable)
