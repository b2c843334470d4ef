package norbevel.novi.sportsbook.pipelines

import norbevel.novi.sportsbook.fragments.registration.pipelines.RegistrationFormPipeLines

/**
 * Events of the first registration screen: changed fields (the terms check box), the links of its
 * texts, the proceed button and the way back to login.
 */
class RegistrationPipeLines : RegistrationFormPipeLines()
