/*
 * Groups delivered email items by email for the per-email performance chart, keeping at most five
 * distinct emails chosen by most recent delivery. The init block builds the map once from the day
 * lists, and every getter and calculateBy read that map, so its entry order follows how recently
 * each email was delivered.
 */
package com.salesforce.marketingcloud.home.dashboard

import com.salesforce.marketingcloud.email.api.emaillist.EmailList
import com.salesforce.marketingcloud.email.api.emaillist.EmailListItem
import com.salesforce.marketingcloud.home.dashboard.data.HomeDataTypes

class PerformanceByEmail(list: EmailList?) : DailyEmailList(list) {

    companion object {
        const val MAX_SIZE = 5
    }

    /**
     * mutableMapOf keeps insertion order, so the first key is the email with the newest delivered
     * item, which getLastEmailListDelivered relies on.
     */
    private val emailMap: MutableMap<Int, MutableList<EmailListItem>> = mutableMapOf()

    init {
        // Sort the list from most recent to least recent and then keep the items
        // of the first 5 distinct emails
        listByDay.flatten().sortedByDescending { it.deliveredTime }.forEach { item ->
            emailMap[item.emailId]?.add(item) ?: if (emailMap.size < MAX_SIZE) {
                emailMap[item.emailId] = mutableListOf(item)
            } else Unit
        }
    }

    fun getSize(): Int {
        return emailMap.size
    }

    fun getLastEmailListDelivered(): List<EmailListItem> {
        return if (emailMap.size > 0) emailMap.entries.iterator().next().value else listOf()
    }

    fun getEmailName(id: Int): String {
        return emailMap[id]?.getOrNull(0)?.emailName ?: "Unknown"
    }

    /**
     * Example: two items with data points 3 and 1 and divisors 50 and 50 give 100 * 4 / 100 = 4.
     */
    fun calculateBy(type: HomeDataTypes.Email): List<WrappedEmailAverage> {
        return emailMap.map { entry ->
            val calculator = AverageCalculator()
            entry.value.map {
                val dataPoint = HomeDataTypes.Email.getDataByType(type, it)
                val divisor = HomeDataTypes.Email.getDivisorByType(type, it)
                calculator.sumOfNumbers += dataPoint
                calculator.total += divisor
            }
            WrappedEmailAverage(entry.key, calculator.getAverage())
        }
    }

    fun getEmailList(emailId: Int): List<EmailListItem>? {
        return emailMap[emailId]
    }

    data class WrappedEmailAverage(val emailId: Int, val average: Float)

    data class AverageCalculator(var sumOfNumbers: Float = 0f, var total: Int = 0) {
        fun getAverage(): Float {
            return if (total == 0) {
                0f
            } else {
                100f * (sumOfNumbers / total)
            }
        }
    }
}
