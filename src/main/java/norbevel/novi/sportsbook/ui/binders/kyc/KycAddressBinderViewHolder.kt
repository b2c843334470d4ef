/*
 * Binds one KYC row with two separate inputs, street address and house number, under one combined
 * title. bind configures each input and makes any pre-filled input read-only. It creates one
 * closure per input that forwards the validation status and value to fieldValidator with that
 * input's sysname. onAttach registers those stored closures again.
 */
package norbevel.novi.sportsbook.ui.binders.kyc

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.HolderKycAddressBinding
import norbevel.novi.sportsbook.models.account_menu.kyc.KycAddressBinderModel

class KycAddressBinderViewHolder(private val binding: HolderKycAddressBinding,

                                 private val fieldValidator: (Boolean, String, String?) -> Unit):
    BaseItemViewHolder<KycAddressBinderModel>(binding.root) {

    private var validatorNumber: ((Boolean, String) -> Unit)? = null
    private var validatorAddress: ((Boolean, String) -> Unit)? = null

    override fun bind(data: KycAddressBinderModel) {
        with(binding) {
            // The title is null when the address caption is null; a null number caption shows up
            // as the text "null" after the slash.
            textViewTitle.text = data.addressDocuments.fieldModel?.caption?.let { "$it/${data.numberDocuments.fieldModel?.caption}" }
            addressInputLayout.bindData(
                data.addressDocuments.fieldModel,
                data.addressDocuments.fieldModel?.preFillValue,
                isTextType = true)

            addressInputLayout.setTextInputTypeImeOptions(data.addressDocuments.inputTypeImeOptions)
            addressInputLayout.setTextInputTypeRegister(data.addressDocuments.textInputType)

            // A non-empty pre-fill locks the address input and greys its text; otherwise the input
            // stays editable. The number input below follows the same rule.
            if (!data.addressDocuments.fieldModel?.preFillValue.isNullOrEmpty()) {
                addressInputLayout.changeTextColor(R.color.colorBgLightOpaque)
                addressInputLayout.disableEnableEditText(false)
            } else {
                addressInputLayout.disableEnableEditText(true)
            }

            addressNumber.bindData(
                data.numberDocuments.fieldModel,
                data.numberDocuments.fieldModel?.preFillValue,
                isTextType = true)

            addressNumber.setTextInputTypeImeOptions(data.numberDocuments.inputTypeImeOptions)
            addressNumber.setTextInputTypeRegister(data.numberDocuments.textInputType)

            if (!data.numberDocuments.fieldModel?.preFillValue.isNullOrEmpty()) {
                addressNumber.changeTextColor(R.color.colorBgLightOpaque)
                addressNumber.disableEnableEditText(false)
            } else {
                addressNumber.disableEnableEditText(true)
            }

            // Each closure captures this bind's data, so a later bind replaces both, and from then
            // on callbacks report the new item's sysnames.
            validatorNumber = {status, value->
                fieldValidator(status, value, data.numberDocuments.fieldModel?.sysname)
            }

            validatorAddress = {status, value->
                fieldValidator(status, value, data.addressDocuments.fieldModel?.sysname)
            }

            addressInputLayout.bindListener(validatorAddress)
            addressInputLayout.bindError(data.addressDocuments.error)

            addressNumber.bindListener(validatorNumber)
            addressNumber.bindError(data.numberDocuments.error)
        }

    }

    /**
     * Attaching registers the listeners created by the latest bind again; before any bind, both
     * fields are still null.
     */
    override fun onAttach() {
        super.onAttach()
        with(binding) {
            addressInputLayout.bindListener(validatorAddress)
            addressNumber.bindListener(validatorNumber)
        }
    }

    override fun onDetach() {
        super.onDetach()
    }

}
