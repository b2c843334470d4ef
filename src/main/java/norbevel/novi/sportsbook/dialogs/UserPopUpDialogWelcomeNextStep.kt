package norbevel.novi.sportsbook.dialogs

/** What the user chose in the welcome pop-up of a new account. */
enum class UserPopUpDialogWelcomeNextStep {
    Kyc,
    SendEmail,
    Chat,
    Deposit,
    Close
}
