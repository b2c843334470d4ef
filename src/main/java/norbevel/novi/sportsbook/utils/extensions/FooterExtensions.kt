package norbevel.novi.sportsbook.utils.extensions

import android.text.Html
import android.widget.TextView
import novi.bluebrown.library.sportsbook.SportBookStorage

/*
 * The licence footer of the sportsbook pages: the company's terms, its licence number and the
 * licensing authority with its link, as Remote Config gives them.
 */

fun TextView.addFooterText() {
    val storage = SportBookStorage.shared
    val parts = mutableListOf<String>()
    storage.companyTerms?.value?.takeIf { it.isNotBlank() }?.let { parts.add(it) }
    storage.companyLicenseNumber?.value?.takeIf { it.isNotBlank() }?.let { parts.add(it) }
    val authority = storage.companyAuditAuthority?.value?.takeIf { it.isNotBlank() }
    val authorityUrl = storage.companyLicenseAuthorityUrl?.value?.takeIf { it.isNotBlank() }
    when {
        authority != null && authorityUrl != null -> parts.add("<a href=\"$authorityUrl\">$authority</a>")
        authority != null -> parts.add(authority)
        authorityUrl != null -> parts.add("<a href=\"$authorityUrl\">$authorityUrl</a>")
    }
    text = Html.fromHtml(parts.joinToString("<br/>"), Html.FROM_HTML_MODE_LEGACY)
}
