/*
 * Carries one bet: the chosen answer ID, the coin stake and the question ID.
 */
package vn.torletix.mobile.others.minigame

data class BetRequestData(
    val currentAnswerID: Int,
    val currentCoin: Int,
    val questionID: Int
) {
}
