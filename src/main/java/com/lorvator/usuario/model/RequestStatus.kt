/*
 * Lists the six states a request can be in.
 */
package com.lorvator.usuario.model

enum class RequestStatus { ACTIVE, WITHOUT_OFFERS, MATCHED, CONCLUDED, CANCELLED, CLOSED }
