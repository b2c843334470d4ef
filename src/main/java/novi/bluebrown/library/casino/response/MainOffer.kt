/*
 * Main promotion offer model whose properties are all nullable and start as null. Title, subTitle
 * and imageTitle have private setters, so code outside the class can read them but not assign
 * them.
 */
package novi.bluebrown.library.casino.response

class MainOffer {
    var isCasinoRelativeLink: Boolean? = null
    var dateTimeContent: String? = null
    var title: String? = null
        private set
    var subTitle: String? = null
        private set
    var imageTitle: String? = null
        private set
    var content: List<PromotionContent>? = null
    var backgroundImage: String? = null
    var lineColor: String? = null
    var secondaryContent: String? = null
    var tnCButton: TnCsButton? = null
    var actionButtons: ActionButtonMobile? = null
    var tncActionName: String? = null
    var tncActionLink: String? = null
}
