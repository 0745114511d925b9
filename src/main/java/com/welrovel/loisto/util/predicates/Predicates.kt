package com.welrovel.loisto.util.predicates

//TODO: Put these in a different module if they are not specific to our usecase
fun <T> and(vararg predicates: T.() -> Boolean) = { it: T -> predicates.all { f -> f(it) } }
/**
 * With no predicates given, and() accepts every value and or() rejects every value.
 */
fun <T> or(vararg predicates: T.() -> Boolean) = { it: T -> predicates.any { f -> f(it) } }

fun <T> T.maybe(satisfies: T.() -> Boolean): T? = takeIf { it.satisfies() }
fun <T> T.ensure(satisfies: T.() -> Boolean, otherwise: T): T = maybe(satisfies) ?: otherwise
