package com.lorvator.usuario.data.network

/**
 * Recorta los espacios en blanco alrededor de cada URL de foto encontrada.
 */
internal object PhotoUrlTrimmer : (MatchResult) -> String {
    /**
     * Trims only the matched text, e.g. " a.jpg " becomes "a.jpg".
     */
    override fun invoke(match: MatchResult): String = match.value.trim()
}
