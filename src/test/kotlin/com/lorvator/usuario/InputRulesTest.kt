/*
 * Unit-tests the screens' input helpers without the app. These cover the date, time and duration
 * masks and their validity checks, the cleaning of numbers and dimensions, and the "Mis
 * solicitudes" filtering by number, date and status label.
 */
package com.lorvator.usuario

import com.lorvator.usuario.model.RequestStatus
import com.lorvator.usuario.model.RequestSummary
import com.lorvator.usuario.ui.screens.cleanDimension
import com.lorvator.usuario.ui.screens.cleanPositiveNumber
import com.lorvator.usuario.ui.screens.filterRequests
import com.lorvator.usuario.ui.screens.formatDateInput
import com.lorvator.usuario.ui.screens.formatDurationInput
import com.lorvator.usuario.ui.screens.formatTimeInput
import com.lorvator.usuario.ui.screens.isValidDateInput
import com.lorvator.usuario.ui.screens.isValidDurationInput
import com.lorvator.usuario.ui.screens.isValidTimeInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class InputRulesTest {
    @Test
    fun dateInputIsMaskedAndMustBeARealDay() {
        assertEquals("25/12/2026", formatDateInput("25122026"))
        // Non-digits are dropped, so "2a51" becomes "251" and is masked as "25/1".
        assertEquals("25/1", formatDateInput("2a51"))
        // Digits beyond the eight of DD/MM/YYYY are dropped.
        assertEquals("01/02/2026", formatDateInput("01/02/20261999"))
        // The year 2028 is a leap year and 2027 is not, so only the first 29 February is a real
        // day.
        assertTrue(isValidDateInput("29/02/2028"))
        assertFalse(isValidDateInput("29/02/2027"))
        assertFalse(isValidDateInput("25/12/26"))
    }

    @Test
    fun timeAndDurationInputs() {
        assertEquals("09:30", formatTimeInput("0930"))
        // An already masked, partly typed time is kept as it is.
        assertEquals("12:3", formatTimeInput("12:3"))
        assertTrue(isValidTimeInput("23:59"))
        assertFalse(isValidTimeInput("24:00"))
        // The hour must have two digits.
        assertFalse(isValidTimeInput("9:30"))
        assertEquals("01:30", formatDurationInput("0130"))
        // A duration may go past 24 hours, but its minutes must stay below 60.
        assertTrue(isValidDurationInput("36:00"))
        assertFalse(isValidDurationInput("01:60"))
    }

    @Test
    fun numbersKeepDigitsAndOneDecimalPoint() {
        // The comma counts as the decimal point and the later point is dropped with the letters:
        // "12,5.3kg" becomes "12.53".
        assertEquals("12.53", cleanPositiveNumber("12,5.3kg", 8))
        assertEquals("5", cleanPositiveNumber("-5", 8))
        // A dimension keeps at most six digits.
        assertEquals("123456", cleanDimension("1234567"))
    }

    @Test
    fun myRequestsFiltersByNumberDateAndStatusLabel() {
        fun request(id: Long, status: RequestStatus, offers: Int, date: String) =
            RequestSummary(id, "SOL-$id", "Carga", "A", "B", "Pickup", serviceDate = date, status = status, offersCount = offers)
        val all = listOf(
            request(1, RequestStatus.ACTIVE, 0, "2026-12-20"),
            request(2, RequestStatus.ACTIVE, 2, "2026-12-21"),
            request(13, RequestStatus.MATCHED, 1, "2027-01-05"),
            request(4, RequestStatus.WITHOUT_OFFERS, 0, "")
        )
        // The query is trimmed and matched without case, so "sol-1" finds SOL-1 and SOL-13 but not
        // SOL-2 or SOL-4.
        assertEquals(listOf(1L, 13L), filterRequests(all, " sol-1 ", "", "Todos").map { it.id })
        // The date is compared in DD/MM/YYYY form. "2" matches 20/12/2026 and 21/12/2026, but not
        // 05/01/2027 or the request with no date.
        assertEquals("a partly typed date narrows from its start", listOf(1L, 2L), filterRequests(all, "", "2", "Todos").map { it.id })
        assertEquals(listOf(2L), filterRequests(all, "", "21/12/2026", "Todos").map { it.id })
        // "Buscando" matches only active requests with zero offers, while "Con ofertas" matches
        // active requests with at least one offer.
        assertEquals(listOf(1L), filterRequests(all, "", "", "Buscando").map { it.id })
        assertEquals(listOf(2L), filterRequests(all, "", "", "Con ofertas").map { it.id })
        assertEquals(listOf(13L), filterRequests(all, "", "", "Elegido").map { it.id })
        assertEquals(listOf(4L), filterRequests(all, "", "", "Sin ofertas").map { it.id })
    }
}
