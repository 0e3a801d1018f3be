package unnamed

import com.dorvira.teamup.data.model.extra.v1.BotButtonV1
import com.dorvira.teamup.data.model.extra.v2.BotButtonV2

/**
 * Turns the bot buttons of a message's extras into list buttons: BotButtonConverter.
 */
typealias BotButtonMapper = BotButtonConverter

fun BotButtonMapper.map(button: BotButtonV1): NamedItem? = convertV1(button)

fun BotButtonMapper.map(button: BotButtonV2, abbreviation: Boolean): NamedItem? = convertV2(button, abbreviation)
