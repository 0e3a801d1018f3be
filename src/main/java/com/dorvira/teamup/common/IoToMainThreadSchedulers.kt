/*
 * Wraps a new SchedulerTransformers as a Single or a Completable transformer. The Completable one
 * uses Any, because a Completable carries no item.
 */
package com.dorvira.teamup.common

import io.reactivex.CompletableTransformer
import io.reactivex.SingleTransformer
import unnamed.SchedulerTransformers

fun <T> singleIoToMainThreadSchedulers(): SingleTransformer<T, T> = SchedulerTransformers()

fun completableIoToMainThreadSchedulers(): CompletableTransformer = SchedulerTransformers<Any>()
