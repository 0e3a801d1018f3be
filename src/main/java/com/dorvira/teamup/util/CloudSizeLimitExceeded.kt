/*
 * Exception for a cloud size limit failure, wrapping the HTTP cause.
 */
package com.dorvira.teamup.util

class CloudSizeLimitExceeded(throwable: Throwable)
    : TeamUpHttpException(throwable)
