/*
 * Presents the deposit limit frequency choice as one list row of four radio buttons (daily,
 * weekly, monthly, no limit) in a binder-based adapter. The binder inflates the row and hands it
 * frequencySelectedCallback. The holder fills the captions from string resource ids in the model,
 * applies a monthly default when the model has no frequency, and then installs the click
 * listeners. Every selection, including the default, is pushed out through the callback and
 * mirrored in the limitChoiceInfo text.
 */
package norbevel.novi.sportsbook.ui.adapters.binders.limits

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.HolderRegistrationGroupRadioBinding
import norbevel.novi.sportsbook.ui.viewmodels.limits.RegistrationRadioViewModel
import norbevel.novi.sportsbook.utils.extensions.setSafeOnClickListener

import novi.bluebrown.library.account.models.limits.LimitFrequency

class RegistrationRadioBinder(private val frequencySelectedCallback: (LimitFrequency) -> Unit) :
    BaseItemViewBinder<RegistrationRadioViewModel, RegistrationRadioBinder.RegistrationRadioItemHolder>(RegistrationRadioViewModel::class.java) {

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = HolderRegistrationGroupRadioBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RegistrationRadioItemHolder(binding, frequencySelectedCallback)
    }

    override fun bindViewHolder(
        model: RegistrationRadioViewModel,
        viewHolder: RegistrationRadioItemHolder
    ) {
        viewHolder.bind(model)
    }

    override fun getItemType(): Int {
        // The layout resource id doubles as the adapter view type for this row.
        return R.layout.holder_registration_group_radio
    }

    override fun areItemsTheSame(
        oldItem: RegistrationRadioViewModel,
        newItem: RegistrationRadioViewModel
    ): Boolean {
        // Identity here rests on the model's equals.
        return oldItem == newItem
    }

    override fun areContentsTheSame(
        oldItem: RegistrationRadioViewModel,
        newItem: RegistrationRadioViewModel
    ): Boolean {
        return false
    }

    class RegistrationRadioItemHolder(val binding: HolderRegistrationGroupRadioBinding, private val frequencySelectedCallback: (LimitFrequency) -> Unit) : BaseItemViewHolder<RegistrationRadioViewModel>(binding.root) {

        override fun bind(data: RegistrationRadioViewModel) {
            binding.apply {
                // The model fields are string resource ids, resolved against the row's context.
                depositLimitTextView.text = itemView.context.getString(data.title)
                dailyLimitDepositRadioBtn.text = itemView.context.getString(data.dailyLimit)
                weeklyLimitDepositRadioBtn.text = itemView.context.getString(data.weeklyLimit)
                monthlyLimitDepositRadioBtn.text = itemView.context.getString(data.monthlyLimit)
                noLimitRadioBtn.text = itemView.context.getString(data.noLimit)
            }
            // The default is handled before the listeners are attached, and it fires the callback
            // directly rather than through a click.
            initRadioFrequency(frequency = data.frequency, radioViewModel = data)
            handleRadio(data)
        }

        private fun handleRadio(data: RegistrationRadioViewModel) {
            binding.apply {
                setRadios(monthlyLimitDepositRadioBtn, data)
                setRadios(weeklyLimitDepositRadioBtn, data)
                setRadios(dailyLimitDepositRadioBtn, data)
                setRadios(noLimitRadioBtn, data)
            }
        }

        /**
         * Each button gets the same listener body, which picks its branch by the clicked view's
         * id. A view whose id matches none of the four does nothing.
         */
        private fun setRadios(view: View, data: RegistrationRadioViewModel) {
            view.setSafeOnClickListener {
                when (it.id) {
                    R.id.dailyLimitDepositRadioBtn -> {
                        binding.dailyLimitDepositRadioBtn.isChecked = true
                        frequencySelectedCallback.invoke(LimitFrequency.Daily)
                        setLimitChoiceInfo(data.limitChoice, data.dailyChoice)
                    }
                    R.id.weeklyLimitDepositRadioBtn -> {
                        binding.weeklyLimitDepositRadioBtn.isChecked = true
                        frequencySelectedCallback.invoke(LimitFrequency.Weekly)
                        setLimitChoiceInfo(data.limitChoice, data.weeklyChoice)
                    }
                    R.id.monthlyLimitDepositRadioBtn -> {
                        binding.monthlyLimitDepositRadioBtn.isChecked = true
                        frequencySelectedCallback.invoke(LimitFrequency.Monthly)
                        setLimitChoiceInfo(data.limitChoice, data.monthlyChoice)
                    }
                    R.id.noLimitRadioBtn -> {
                        binding.noLimitRadioBtn.isChecked = true
                        frequencySelectedCallback.invoke(LimitFrequency.NoLimit)
                        // No limit has no info sentence: a null choice sets the info text to null,
                        // which clears it.
                        setLimitChoiceInfo(null, null)
                    }
                }
            }
        }


        /**
         * Acts only when frequency is null: it checks monthly, shows the monthly info and reports
         * Monthly. A non-null frequency leaves the radios as they are and reports nothing.
         */
        private fun initRadioFrequency(
            frequency: LimitFrequency?,
            radioViewModel: RegistrationRadioViewModel
        ) {
            //if frequency == null mark radio button for monthly limit as default and report monthly as selected
            if (frequency == null) {
                binding.apply {
                    monthlyLimitDepositRadioBtn.isChecked = true
                    setLimitChoiceInfo(
                        radioViewModel.limitChoice,
                        radioViewModel.monthlyChoice
                    )
                }
                frequencySelectedCallback.invoke(LimitFrequency.Monthly)
            }
        }

        /**
         * Both arguments are string resource ids. The frequency string is resolved first and
         * passed as the format argument of the choice string, so a choice format "Limit per %1$s"
         * with a frequency string "month" yields "Limit per month". A null choice yields null
         * text, and a null frequency with a non-null choice formats with a null argument.
         */
        private fun setLimitChoiceInfo(choice: Int?, frequencySelectedString: Int?) {
            val frequencySelected = frequencySelectedString?.let { context.getString(it) }
            binding.limitChoiceInfo.text =
                choice?.let { context.getString(it, frequencySelected) }
        }
    }
}
