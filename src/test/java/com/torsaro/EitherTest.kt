/*
 * Checks Either's behaviour: the left holds the value that map, flatMap, flatten and where work
 * on, while a right passes through them unchanged. Also covers pairing with combine, wrapping a
 * thrown exception with tryCatch, failures on reading an absent side or a null value, and that the
 * type is covariant.
 */
package com.torsaro

import com.torsaro.Either.Companion.fromLeft
import com.torsaro.Either.Companion.fromRight
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.FileNotFoundException
import java.io.IOException

class EitherTest {
    private val left: Either<Int, String> = fromLeft(3)
    private val right: Either<Int, String> = fromRight("no")

    @Test
    fun mapAndFlatMapActOnTheLeftAndKeepARight() {
        assertEquals(fromLeft<Int, String>(6), left.map { it * 2 })
        assertEquals(right, right.map { it * 2 })
        assertEquals(fromRight<Int, String>("odd"), left.flatMap { if (it % 2 == 0) fromLeft(it) else fromRight("odd") })
        // The mapper throws, so the test fails if flatMap calls it on a right.
        assertEquals(right, right.flatMap<Int, Int, String> { throw AssertionError("mapper ran on a right") })
    }

    @Test
    fun flattenUnwrapsAnInnerEitherAndKeepsAnOuterRight() {
        // A left holding an Either flattens to that inner Either, whichever side it is on.
        assertEquals(right, fromLeft<Either<Int, String>, String>(right).flatten())
        assertEquals(left, fromLeft<Either<Int, String>, String>(left).flatten())
        assertEquals(right, fromRight<Either<Int, String>, String>("no").flatten())
    }

    @Test
    fun whereTurnsOnlyAFailingLeftIntoTheGivenRight() {
        assertEquals(left, left.where({ it > 0 }, "small"))
        assertEquals(fromRight<Int, String>("small"), left.where({ it > 5 }, "small"))
        assertEquals(right, right.where({ throw AssertionError("predicate ran on a right") }, "small"))
    }

    @Test
    fun combinePairsSameSidesAndThrowsOnMixedSides() {
        assertEquals(fromLeft<Pair<Int, Int>, Pair<String, String>>(Pair(3, 4)), left combine fromLeft<Int, String>(4))
        assertEquals(fromRight<Pair<Int, Int>, Pair<String, String>>(Pair("no", "nay")), right combine fromRight<Int, String>("nay"))
        // A left combined with a right throws; the message is checked to contain same sided.
        val thrown = runCatching { left combine right }.exceptionOrNull()
        assertTrue(thrown?.message, thrown?.message?.contains("same sided") == true)
    }

    @Test
    fun tryCatchKeepsTheResultOnTheLeftAndAThrowableOnTheRight() {
        assertEquals(fromLeft<Int, Throwable>(7), tryCatch { 7 })
        // A thrown exception lands on the right side as the Throwable itself.
        val failed = tryCatch<Int> { throw IllegalStateException("boom") }
        assertFalse(failed.isLeft())
        assertEquals("boom", failed.right.message)
    }

    @Test
    fun theAbsentSideAndANullValueThrow() {
        assertEquals("Either is right", runCatching { right.left }.exceptionOrNull()?.message)
        assertEquals("Either is left", runCatching { left.right }.exceptionOrNull()?.message)
        assertTrue(runCatching { fromLeft<Int?, String>(null).left }.isFailure)
        // A left holding null fails both on reading it and on hashCode.
        assertTrue(runCatching { fromLeft<Int?, String>(null).hashCode() }.isFailure)
    }

    @Test
    fun aNarrowerEitherIsAWiderOne() {
        // The GPX import hands Either<InputStream, FileNotFoundException> to code that takes IOException.
        val opened: Either<String, FileNotFoundException> = fromRight(FileNotFoundException("gone"))
        // Compiles only if Either's right type parameter is declared out.
        val widened: Either<String, IOException> = opened
        // merge applies the first function to a left and the second to a right, here giving the
        // exception's message.
        assertEquals("gone", widened.merge({ it }, { it.message }))
    }
}
