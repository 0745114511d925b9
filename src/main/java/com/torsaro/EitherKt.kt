/*
 * Extension functions over Either that treat the left side as the carried value and the right side
 * as the alternative. Most operations go through merge, which picks a branch by isLeft and
 * rebuilds the result with fromLeft or fromRight, so map, flatMap and where pass right values
 * through untouched.
 */
@file:JvmName("EitherKt")

package com.torsaro

import com.torsaro.Either.Companion.fromLeft
import com.torsaro.Either.Companion.fromRight

fun <TLeft, TRight> Either<TLeft, TRight>.isRight() = !isLeft()

fun <TLeft, TRight, TMerged> Either<TLeft, TRight>.merge(onLeft: (TLeft) -> TMerged, onRight: (TRight) -> TMerged) =
        if (isLeft()) onLeft(left) else onRight(right)

/**
 * Only a left is transformed; a right is rewrapped unchanged under the new left type, e.g. mapping
 * length over left "abc" gives left 3.
 */
fun <TLeft1, TLeft2, TRight> Either<TLeft1, TRight>.map(mapper: (TLeft1) -> TLeft2): Either<TLeft2, TRight> =
        merge({ fromLeft(mapper(it)) }, { fromRight(it) })

fun <TLeft1, TLeft2, TRight> Either<TLeft1, TRight>.flatMap(mapper: (TLeft1) -> Either<TLeft2, TRight>): Either<TLeft2, TRight> =
        merge({ mapper(it) }, { fromRight(it) })

/**
 * An outer left is replaced by the Either it holds; an outer right stays right.
 */
fun <TLeft, TRight> Either<Either<TLeft, TRight>, TRight>.flatten(): Either<TLeft, TRight> =
        merge({ it }, { fromRight(it) })

fun <TLeft, TRight> Either<TLeft, TRight>.where(predicate: (TLeft) -> Boolean, predicateFailed: TRight): Either<TLeft, TRight> =
        when {
            // The predicate runs only on a left; a failing left becomes right(predicateFailed),
            // while a passing left or any right is returned as the same instance.
            isLeft() && !predicate(this.left) -> fromRight(predicateFailed)
            else -> this
        }

fun <TLeft1, TLeft2, TRight1, TRight2> Either<TLeft1, TRight1>.bimap(mapperLeft: (TLeft1) -> TLeft2, mapperRight: (TRight1) -> TRight2): Either<TLeft2, TRight2> =
        this.merge({ fromLeft(mapperLeft(it)) }, { fromRight(mapperRight(it)) })

fun <TLeft, TRight> Either<TLeft, TRight>.toIterable(): Iterator<TLeft> {
    class EitherIterable(val toIterate: Either<TLeft, TRight>) : AbstractIterator<TLeft>() {
        private var emitted = false

        // Yields the left value once, then ends
        override fun computeNext() {
            // The emitted flag caps output at one element, so a left yields one item and a right
            // yields none.
            if (!emitted && toIterate.isLeft()) {
                emitted = true
                setNext(toIterate.left)
            } else {
                done()
            }
        }
    }

    return EitherIterable(this)
}

fun <TLeft, TRight> Either<TLeft, TRight>.leftWithDefault(leftDefault: TLeft): TLeft =
        this.merge({ it }, { leftDefault })

fun <TLeft, TRight> Either<TLeft, TRight>.rightWithDefault(rightDefault: TRight): TRight =
        this.merge({ rightDefault }, { it })

fun <TLeft, TRight> Either<TLeft, TRight>.toPair(leftDefault: TLeft, rightDefault: TRight): Pair<TLeft, TRight> =
        this.merge({ Pair(it, rightDefault) }, { Pair(leftDefault, it) })



/**
 * Any Throwable, errors included, is caught and returned as right.
 */
fun <T> tryCatch(getResult: (Unit) -> T): Either<T, Throwable> = try {
    fromLeft(getResult(Unit))
} catch (e: Throwable) {
    fromRight(e)
}

fun <TLeft, TRight> Either<TLeft, TRight>.doEither(leftAction: (TLeft) -> Unit, rightAction: (TRight) -> Unit) =
        merge({ leftAction(it) }, { rightAction(it) })

fun <TLeft, TRight> toEither(isLeft: Boolean, getLeft: (Unit) -> TLeft, getRight: (Unit) -> TRight): Either<TLeft, TRight> =
        when {
            // Only the chosen supplier is invoked, so the other side is never computed.
            isLeft -> fromLeft(getLeft(Unit))
            else -> fromRight(getRight(Unit))
        }

fun <TLeft, TRight, TResult> toEitherFunc(getLeft: (TLeft) -> TResult, getRight: (TRight) -> TResult) =
        { either: Either<TLeft, TRight> -> either.merge({ getLeft(it) }, { getRight(it) }) }

fun <T> switchEither(value: T, option1: T) : Either<T,T>{
    // Comparison uses equals, e.g. switchEither(3, 3) is left 3 and switchEither(4, 3) is right 4.
    if (value == option1){
        return fromLeft(option1)
    }

    return fromRight(value)
}
infix fun <T1, T2, T3, T4> Either<T1, T2>.combine(other: Either<T3, T4>): Either<Pair<T1, T3>, Pair<T2, T4>> {
    // Mixed sides throw, so both inputs must be left or both right.
    if (this.isLeft() && other.isLeft()) {
        return fromLeft(Pair(this.left, other.left))
    } else if (this.isLeft() || other.isLeft()) {
        throw Exception("Eithers weren't same sided. this.isLeft: ${this.isLeft()} != other.isLeft: ${other.isLeft()}")
    }

    return fromRight(Pair(this.right, other.right))
}
