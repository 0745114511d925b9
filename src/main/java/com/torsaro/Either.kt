/*
 * Holds exactly one of two values, flagged by side; the getter for the absent side throws.
 */
package com.torsaro

class Either<out TLeft, out TRight> private constructor(private val leftSide: Boolean, private val leftInner: TLeft?, private val rightInner: TRight?) {
	fun isLeft(): Boolean = leftSide
	val left: TLeft get() = leftInner ?: throw RuntimeException("Either is right")
	val right: TRight get() = rightInner ?: throw RuntimeException("Either is left")

	/**
	 * Doubling the inner hash and adding 1 for right keeps sides apart: inner hash 5 gives 10
	 * left, 11 right.
	 */
	override fun hashCode(): Int = (leftInner ?: rightInner)?.hashCode()!! * 2 + (if (leftSide) 0 else 1)

	/**
	 * Equal only when both are on the same side and that side's values are equal.
	 */
	override fun equals(other: Any?): Boolean =
		if (other !is Either<*, *>) false
		else if (leftSide == other.isLeft()) if (leftSide) left == other.left else right == other.right
		else false

	override fun toString(): String = if (leftSide) "Left ${left}" else "Right ${right}"

	companion object {
		@JvmStatic fun <TLeft, TRight> fromLeft(left: TLeft): Either<TLeft, TRight> = Either(leftSide = true, left, null)
		@JvmStatic fun <TLeft, TRight> fromRight(right: TRight): Either<TLeft, TRight> = Either(leftSide = false, null, right)
	}
}
