// Part of the stand-in for the product's backend server: the bet slip ("betslip/..."), open bets
// and cash-out ("openbets/..."), bet history ("bethistory/search") and sharing. Slips and tickets
// live in memory; a slip's combinations, financials and errors are computed from its selections,
// the feed's current prices and the player's funds and limits. Placing a bet debits the account,
// and the app hears of it on the classic hubs (FundsChanged, OpenBetsChange).
//
// Polymorphic parts of a slip carry their kind in "$type" (and the same value in "type"):
// state Empty|Input|Error|Delayed|Receipt|ErrorHandling|Referral, player Anonym|Auth, selection
// Single|BetBuilder, combination Single|Accumulator|System, errors by their class names.
//
// Bet builder: "betslip/bet-builder" switches an event's bet builder mode (betContextModes). In that
// mode, toggling an outcome of the event adds it as an item of the event's one BetBuilder selection
// (or removes it). Its price is the product of the items' prices times BET_BUILDER_CORRELATION
// (0.85: the items of one event are correlated, so the plain product would overpay), at least 1.01.
// Markets whose sysname is in BET_BUILDER_UNSUPPORTED (two-way winner, race win) are refused with
// Betslip.BetBuilderMarketNotSupported, as is the mode of an event without a supported market.
package standin.backend

import java.time.Duration
import java.time.LocalDateTime
import java.util.UUID

class BetsArea internal constructor(private val backend: StandInBackend) {

    class Slip(val id: String) {
        var profileId: Int? = null
        val selections = mutableListOf<SlipSelection>()
        /** Events in bet builder mode. */
        val builderEvents = LinkedHashSet<Int>()
        val amounts = LinkedHashMap<String, Double>()
        /** combination id -> free bet id */
        val freeBets = HashMap<String, String>()
        var state = "Empty"
        val errors = mutableListOf<Map<String, Any?>>()
        val placedTickets = mutableListOf<Int>()
        var oddsChangeStrategy = "AcceptHigher"
        var keepSelections = false
        var handlingOption: String? = null
        /** While Delayed: when the placement is decided. */
        var delayedUntil: LocalDateTime? = null
        /** While Referral: the stake the trader offers instead. */
        var referralOffer: Double? = null
    }

    /** A single on [outcomeId], or, with [builderEventId], the bet builder of that event (its [items]; outcomeId 0). */
    class SlipSelection(val id: String, val outcomeId: Long, var selectedPrice: Double, val builderEventId: Int? = null) {
        var isActive = true
        var isBanker = false
        val items = mutableListOf<SlipSelection>()
    }

    class Leg(val outcomeId: Long, val price: Double)

    class Ticket(val id: Int, val profileId: Int, val placed: LocalDateTime, val typeCaption: String, val legs: List<Leg>,
                 val fold: Int, val unitStake: Double, val cost: Double, val freeBet: Boolean,
                 /** Bet builder price / product of its items' prices (1.0 without a bet builder). */
                 val factor: Double = 1.0) {
        /** 0 open, 1 won, 2 lost, 3 void, 4 cashed out */
        var settleStatus = 0
        var returns = 0.0
        var cashoutReturns = 0.0
        var cashoutDate: LocalDateTime? = null
        var pushSubscribed = false
        var autoCashoutUpper: Double? = null
        var autoCashoutLower: Double? = null
        var autoCashoutRuleId: String? = null
    }

    private val slips = HashMap<String, Slip>()
    private val tickets = LinkedHashMap<Int, Ticket>()
    private val shared = HashMap<String, List<Long>>()
    private val sharedById = HashMap<Long, List<Long>>()
    private var nextTicketId = 300_001
    private var nextSlipId = 800_000_001L
    private var nextShareId = 1L

    private val feed get() = backend.feed
    private val accounts get() = backend.account

    fun tickets(profileId: Int): List<Ticket> = backend.locked { tickets.values.filter { it.profileId == profileId } }
    fun slip(id: String): Slip? = backend.locked { slips[id] }

    // ---- hooks from the other areas ----

    internal fun onLogin(session: Session, account: AccountArea.Account) {
        session.betSlipId?.let { slips[it] }?.profileId = account.profileId
    }

    internal fun onLogout(session: Session) {
        session.betSlipId?.let { slips[it] }?.profileId = null
    }

    /** Net result of the account's settled tickets (returns minus stakes). */
    internal fun profitLoss(profileId: Int): Double = AccountArea.round2(tickets.values
        .filter { it.profileId == profileId && it.settleStatus != 0 }
        .sumOf { it.returns + it.cashoutReturns - it.cost })

    /** Settles the open tickets that have a leg in [market]. */
    internal fun settle(market: FeedArea.Market) {
        val ids = market.outcomes.map { it.id }.toSet()
        tickets.values.filter { t -> t.settleStatus == 0 && t.legs.any { it.outcomeId in ids } }.forEach { t ->
            val results = t.legs.map { feed.outcome(it.outcomeId)?.result }
            if (results.any { it == null }) {
                if (results.contains("Lost") && t.fold == t.legs.size) finish(t, 2, 0.0)
                return@forEach
            }
            val payout = combos(t.legs, t.fold).sumOf { combo ->
                if (combo.any { feed.outcome(it.outcomeId)?.result == "Lost" }) 0.0
                else t.unitStake * t.factor * combo.fold(1.0) { acc, leg -> acc * if (feed.outcome(leg.outcomeId)?.result == "Void") 1.0 else leg.price }
            }
            val allVoid = results.all { it == "Void" }
            val net = if (t.freeBet) maxOf(0.0, payout - t.unitStake) else payout
            finish(t, when { allVoid -> 3; payout > 0 -> 1; else -> 2 }, AccountArea.round2(net))
        }
    }

    private fun finish(t: Ticket, status: Int, returns: Double) {
        t.settleStatus = status
        t.returns = returns
        accounts.byId(t.profileId)?.let { if (returns > 0) accounts.adjust(it, returns) }
        openBetsChanged(t.profileId)
    }

    private fun openBetsChanged(profileId: Int) {
        backend.classic.cacheChange(profileId.toString(), "OpenBetsChange", System.currentTimeMillis().toString())
    }

    // ---- routes ----

    init {
        val r = backend.router
        r.post("betslip/create") { call ->
            val slip = Slip((nextSlipId++).toString())
            slip.profileId = accounts.accountOf(call.session)?.profileId
            slips[slip.id] = slip
            call.session.betSlipId = slip.id
            ok(slipJson(slip, call))
        }
        r.get("betslip/get") { call -> ok(slipJson(slipOf(call, call.query("betslipId")), call)) }
        r.post("betslip/toggle") { call ->
            val slip = editable(call)
            val outcomeId = call.str("betInstanceId")?.toLongOrNull()
            val outcome = outcomeId?.let { feed.outcome(it) } ?: throw Halt(betslipError(400, "Betslip.IncompatibleState"))
            val existing = slip.selections.firstOrNull { it.outcomeId == outcome.id }
            if (existing != null) {
                removeSelection(slip, existing)
            } else if (outcome.market.event.id in slip.builderEvents) {
                toggleItem(slip, outcome, call.double("price") ?: outcome.price)
            } else {
                if (slip.selections.size >= MAX_SELECTIONS) {
                    throw Halt(Reply(400, Json.gson.toJson(mapOf("\$type" to "Betslip.MaxSelections", "maxSelections" to MAX_SELECTIONS))))
                }
                slip.selections.add(SlipSelection(UUID.randomUUID().toString(), outcome.id, call.double("price") ?: outcome.price))
                slip.state = "Input"
            }
            ok(slipJson(slip, call))
        }
        r.post("betslip/remove-selection") { call ->
            val slip = editable(call)
            slip.selections.firstOrNull { it.id == call.str("selectionId") }?.let { removeSelection(slip, it) }
            ok(slipJson(slip, call))
        }
        r.post("betslip/clear") { call ->
            val slip = editable(call)
            clear(slip)
            ok(slipJson(slip, call))
        }
        r.post("betslip/toggle-banker") { call ->
            val slip = editable(call)
            slip.selections.firstOrNull { it.id == call.str("selectionId") }?.let { it.isBanker = !it.isBanker }
            ok(slipJson(slip, call))
        }
        r.post("betslip/toggle-active") { call ->
            val slip = editable(call)
            slip.selections.firstOrNull { it.id == call.str("selectionId") }?.let { it.isActive = !it.isActive }
            ok(slipJson(slip, call))
        }
        r.post("betslip/toggle-freebet") { call ->
            val slip = editable(call)
            val account = accounts.accountOf(call.session) ?: throw Halt(betslipError(401, "AnonymousPlayer"))
            val freeBetId = call.str("freeBetId")
            val target = combinations(slip).firstOrNull { it.type != "System" }?.id ?: throw Halt(betslipError(400, "Betslip.InvalidFreeBetCombination"))
            if (freeBetId == null || slip.freeBets[target] == freeBetId) {
                slip.freeBets.remove(target)
            } else {
                val freeBet = account.freeBets.firstOrNull { it.id == freeBetId && it.expiresAt.isAfter(accounts.now()) }
                    ?: throw Halt(betslipError(400, "Betslip.FreeBetNotAvailable"))
                slip.freeBets.clear()
                slip.freeBets[target] = freeBet.id
                slip.amounts[target] = freeBet.amount
            }
            ok(slipJson(slip, call))
        }
        r.post("betslip/save-amounts") { call ->
            val slip = editable(call)
            call.body.get("amounts")?.takeIf { it.isJsonArray }?.asJsonArray?.forEach { item ->
                val o = item.asJsonObject
                val id = o.string("combinationId") ?: return@forEach
                val amount = o.number("amount") ?: 0.0
                if (amount > 0) slip.amounts[id] = amount else slip.amounts.remove(id)
            }
            val combos = combinations(slip)
            ok(mapOf("combinationFinancials" to combos.map {
                mapOf("combinationId" to it.id, "amount" to slip.amounts[it.id], "financials" to financials(slip, it))
            }, "totals" to totals(slip, combos)))
        }
        r.post("betslip/accept-changes") { call ->
            val slip = slipOf(call, call.str("betslipId"))
            slip.selections.flatMap(::legs).forEach { s -> feed.outcome(s.outcomeId)?.let { s.selectedPrice = it.price } }
            if (slip.state == "Error") slip.state = "Input"
            slip.errors.clear()
            ok(slipJson(slip, call))
        }
        r.post("betslip/acknowledge-error") { call ->
            val slip = slipOf(call, call.str("betslipId"))
            slip.errors.clear()
            slip.state = if (slip.selections.isEmpty()) "Empty" else "Input"
            ok(slipJson(slip, call))
        }
        r.post("betslip/acknowledge-receipt") { call ->
            val slip = slipOf(call, call.str("betslipId"))
            if (slip.state != "Receipt") throw Halt(betslipError(400, "Betslip.IncompatibleState"))
            val keep = call.bool("keepSelections") ?: slip.keepSelections
            slip.placedTickets.clear()
            slip.amounts.clear()
            slip.freeBets.clear()
            if (keep) slip.state = if (slip.selections.isEmpty()) "Empty" else "Input" else clear(slip)
            ok(slipJson(slip, call))
        }
        r.post("betslip/toggle-keep-selections") { call ->
            val slip = slipOf(call, null)
            slip.keepSelections = !slip.keepSelections
            ok(slipJson(slip, call))
        }
        r.post("betslip/odds-change-strategy") { call ->
            val slip = slipOf(call, call.str("betslipId"))
            val strategy = call.str("oddsChangeStrategy")
            if (strategy !in listOf("AcceptAny", "AcceptHigher", "Reject")) throw Halt(betslipError(400, "Betslip.IncompatibleState"))
            slip.oddsChangeStrategy = strategy!!
            ok(slipJson(slip, call))
        }
        r.post("betslip/handling-options") { call ->
            val slip = slipOf(call, call.str("betslipId"))
            val option = call.str("handlingOption")
            if (option != null && option !in listOf("Default", "KeepSelections", "ClearSelections")) {
                throw Halt(betslipError(400, "Betslip.IncompatibleHandlingOption"))
            }
            slip.handlingOption = option
            slip.keepSelections = option == "KeepSelections"
            ok(slipJson(slip, call))
        }
        r.post("betslip/submit") { call -> submit(call) }
        r.post("betslip/query-delayed") { call -> ok(slipJson(settleDelay(slipOf(call, call.str("betslipId"))), call)) }
        r.post("betslip/query-delayed-referral") { call -> ok(slipJson(slipOf(call, call.str("betslipId")), call)) }
        r.post("betslip/answer-referral") { call ->
            val slip = slipOf(call, call.str("betslipId"))
            if (slip.state != "Referral") throw Halt(betslipError(400, "Betslip.IncompatibleState"))
            val offer = slip.referralOffer
            slip.referralOffer = null
            if (call.bool("accept") == true && offer != null) {
                val combos = combinations(slip).filter { (slip.amounts[it.id] ?: 0.0) > 0 }
                val requested = combos.sumOf { cost(slip, it) }
                combos.forEach { slip.amounts[it.id] = AccountArea.round2(slip.amounts[it.id]!! * offer / requested) }
                place(slip, accounts.accountOf(call.session)!!)
            } else {
                slip.state = "Input"
            }
            ok(slipJson(slip, call))
        }
        r.post("betslip/update-for-changes") { call -> ok(slipJson(slipOf(call, null), call)) }
        r.post("betslip/rebet") { call ->
            val slip = editable(call)
            val account = accounts.user(call)
            val ticket = tickets[call.str("ticketId")?.toIntOrNull()]?.takeIf { it.profileId == account.profileId }
                ?: throw Halt(betslipError(404, "Betslip.NotFound"))
            ticket.legs.mapNotNull { feed.outcome(it.outcomeId) }.filter { it.available }.forEach { add(slip, it) }
            ok(slipJson(slip, call))
        }
        for (path in listOf("betslip/bet-builder", "betslip/toggle-betbuilder")) r.post(path) { call -> toggleBuilderMode(call) }
        for (path in listOf("betslip/clear-betbuilder-item", "betslip/remove-betbuilder-item")) {
            r.post(path) { call ->
                val slip = editable(call)
                val builder = slip.selections.firstOrNull { it.id == call.str("selectionId") && it.builderEventId != null }
                val item = builder?.items?.firstOrNull { it.outcomeId.toString() == call.str("betInstanceId") }
                    ?: throw Halt(betslipError(404, "Betslip.NotFound"))
                removeItem(slip, builder, item)
                ok(slipJson(slip, call))
            }
        }
        r.post("betslip/share-add") { call ->
            val slip = slipOf(call, call.str("betslipId"))
            val ids = call.body.get("singles")?.takeIf { it.isJsonArray }?.asJsonArray?.mapNotNull {
                it.asJsonObject.obj("betInstanceState")?.string("betInstanceId")?.toLongOrNull()
            } ?: slip.selections.flatMap(::legs).map { it.outcomeId }
            val hash = UUID.randomUUID().toString().replace("-", "").take(10)
            shared[hash] = ids
            ok(mapOf("hash" to hash))
        }
        r.post("betslip/load-shared") { call ->
            val slip = editable(call)
            val ids = shared[call.str("hashValue")] ?: throw Halt(betslipError(404, "Betslip.NotFound"))
            ids.mapNotNull { feed.outcome(it) }.filter { it.available }.forEach { add(slip, it) }
            ok(slipJson(slip, call))
        }
        r.post("betslip/share") { call ->
            val ids = call.body.obj("selections")?.keySet()?.flatMap { key ->
                slips.values.flatMap { it.selections }.firstOrNull { it.id == key }?.let { s -> legs(s).map { it.outcomeId } } ?: listOfNotNull(key.toLongOrNull())
            } ?: emptyList()
            val id = nextShareId++
            sharedById[id] = ids
            ok(mapOf("id" to id))
        }
        r.get("betslip/shared/{id}") { call ->
            val id = call.param("id").toLongOrNull()
            val ids = sharedById[id] ?: throw Halt(betslipError(404, "Betslip.NotFound"))
            ok(mapOf("id" to id, "betInstanceIds" to ids.map { it.toString() }))
        }

        // Open bets and cash-out
        for (prefix in listOf("openbets", "openbets/event")) {
            r.get("$prefix/cashout/delayed") { call -> ok(openBets(accounts.user(call))) }
            r.post("$prefix/cashout/acknowledge") { call -> ok(openBets(accounts.user(call))) }
            r.post("$prefix/autocashout/submit") { call -> submitAutoCashout(call) }
            r.post("$prefix/autocashout/cancel") { call ->
                val account = accounts.user(call)
                val t = tickets[call.str("userBetId")?.toIntOrNull()]?.takeIf { it.profileId == account.profileId }
                val cancelled = t?.autoCashoutRuleId != null
                t?.autoCashoutRuleId = null; t?.autoCashoutUpper = null; t?.autoCashoutLower = null
                ok(mapOf("ticketId" to call.str("userBetId"), "isCancelled" to cancelled))
            }
        }
        r.get("openbets") { call -> ok(openBets(accounts.user(call))) }
        r.get("openbets/refresh") { call -> ok(openBets(accounts.user(call))) }
        r.get("openbets/update") { call -> ok(openBets(accounts.user(call))) }
        r.post("openbets/cashout") { call ->
            val account = accounts.user(call)
            val t = tickets[call.str("openBetsId")?.toIntOrNull()]?.takeIf { it.profileId == account.profileId && it.settleStatus == 0 }
                ?: return@post fail(404, 6200, "The bet is no longer open.")
            val offer = cashoutValue(t) ?: return@post fail(400, 6200, "Cash-out is not available for this bet.")
            val asked = call.double("cashoutAmount")
            if (asked == null || kotlin.math.abs(asked - offer) > 0.005) {
                return@post fail(400, 6200, "The cash-out value has changed to ${AccountArea.money(offer)}.")
            }
            cashOut(t, offer)
            ok(openBets(account, t))
        }
        r.post("bethistory/search") { call -> ok(history(call)) }
    }

    // ---- slip handling ----

    private fun slipOf(call: Call, id: String?): Slip {
        val slip = (id ?: call.session.betSlipId)?.let { slips[it] } ?: throw Halt(betslipError(404, "Betslip.NotFound"))
        call.session.betSlipId = slip.id
        slip.profileId = accounts.accountOf(call.session)?.profileId
        return slip
    }

    /** A slip that may change: not while a placement is pending or shown. */
    private fun editable(call: Call): Slip {
        val slip = slipOf(call, call.str("betslipId") ?: call.str("betSlipId"))
        if (slip.state in listOf("Delayed", "Referral")) throw Halt(betslipError(400, "Betslip.IncompatibleState"))
        if (slip.state == "Receipt") {
            slip.placedTickets.clear(); slip.amounts.clear(); slip.freeBets.clear()
            if (!slip.keepSelections) { slip.selections.clear(); slip.builderEvents.clear() }
        }
        if (slip.state == "Error") slip.errors.clear()
        slip.state = if (slip.selections.isEmpty()) "Empty" else "Input"
        return slip
    }

    private fun add(slip: Slip, outcome: FeedArea.Outcome) {
        if (slip.selections.none { it.outcomeId == outcome.id } && slip.selections.size < MAX_SELECTIONS) {
            slip.selections.add(SlipSelection(UUID.randomUUID().toString(), outcome.id, outcome.price))
            slip.state = "Input"
        }
    }

    private fun removeSelection(slip: Slip, selection: SlipSelection) {
        slip.selections.remove(selection)
        dropStaleAmounts(slip)
    }

    private fun dropStaleAmounts(slip: Slip) {
        val valid = combinations(slip).map { it.id }.toSet()
        slip.amounts.keys.retainAll(valid)
        slip.freeBets.keys.retainAll(valid)
        slip.state = if (slip.selections.isEmpty()) "Empty" else "Input"
    }

    private fun clear(slip: Slip) {
        slip.selections.clear(); slip.amounts.clear(); slip.freeBets.clear(); slip.errors.clear(); slip.placedTickets.clear()
        slip.builderEvents.clear()
        slip.state = "Empty"
    }

    // ---- bet builder ----

    internal fun betBuilderSupported(market: FeedArea.Market) = market.sysname !in BET_BUILDER_UNSUPPORTED

    /** The outcome selections a slip selection stands for: itself, or a bet builder's items. */
    private fun legs(s: SlipSelection): List<SlipSelection> = if (s.builderEventId != null) s.items else listOf(s)

    private fun eventId(s: SlipSelection): Int? = s.builderEventId ?: feed.outcome(s.outcomeId)?.market?.event?.id

    private fun builderPrice(prices: List<Double>) =
        AccountArea.round2(maxOf(1.01, prices.fold(1.0) { a, p -> a * p } * BET_BUILDER_CORRELATION))

    /** Switches the event's bet builder mode: on, its singles of supported markets become one bet builder; off, its items singles again. */
    private fun toggleBuilderMode(call: Call): Reply {
        val event = call.int("betContextId")?.let { feed.event(it) }
        if (event == null || event.markets.none { betBuilderSupported(it) }) throw Halt(betslipError(400, "Betslip.BetBuilderMarketNotSupported"))
        val slip = editable(call)
        val builder = slip.selections.firstOrNull { it.builderEventId == event.id }
        if (slip.builderEvents.remove(event.id)) {
            if (builder != null) {
                val at = slip.selections.indexOf(builder)
                slip.selections.removeAt(at)
                slip.selections.addAll(at, builder.items)
            }
        } else {
            slip.builderEvents.add(event.id)
            val singles = slip.selections.filter { s ->
                s.builderEventId == null && feed.outcome(s.outcomeId)?.market?.let { it.event.id == event.id && betBuilderSupported(it) } == true
            }
            if (singles.isNotEmpty()) {
                val merged = SlipSelection(UUID.randomUUID().toString(), 0L, 0.0, event.id)
                merged.items.addAll(singles)
                slip.selections[slip.selections.indexOf(singles.first())] = merged
                slip.selections.removeAll(singles)
            }
        }
        dropStaleAmounts(slip)
        return ok(slipJson(slip, call))
    }

    /** Adds the outcome to its event's bet builder (made on the first item) or removes it from there. */
    private fun toggleItem(slip: Slip, outcome: FeedArea.Outcome, price: Double) {
        if (!betBuilderSupported(outcome.market)) throw Halt(betslipError(400, "Betslip.BetBuilderMarketNotSupported"))
        val builder = slip.selections.firstOrNull { it.builderEventId == outcome.market.event.id }
        val item = builder?.items?.firstOrNull { it.outcomeId == outcome.id }
        if (item != null) return removeItem(slip, builder, item)
        if (builder != null && builder.items.size >= BET_BUILDER_MAX_ITEMS) {
            throw Halt(Reply(400, Json.gson.toJson(mapOf("\$type" to "Betslip.BetBuilderMaxItems", "maxItems" to BET_BUILDER_MAX_ITEMS))))
        }
        if (builder == null && slip.selections.size >= MAX_SELECTIONS) {
            throw Halt(Reply(400, Json.gson.toJson(mapOf("\$type" to "Betslip.MaxSelections", "maxSelections" to MAX_SELECTIONS))))
        }
        val target = builder ?: SlipSelection(UUID.randomUUID().toString(), 0L, 0.0, outcome.market.event.id).also { slip.selections.add(it) }
        target.items.add(SlipSelection(UUID.randomUUID().toString(), outcome.id, price))
        slip.state = "Input"
    }

    private fun removeItem(slip: Slip, builder: SlipSelection, item: SlipSelection) {
        builder.items.remove(item)
        if (builder.items.isEmpty()) removeSelection(slip, builder)
    }

    /** The slip for Execute(Betslip.UpdateForChanges) on the Core hub. */
    internal fun updateForChanges(id: String?, session: Session): Map<String, Any?>? {
        val slip = (id ?: session.betSlipId)?.let { slips[it] } ?: return null
        return slipJson(slip, null)
    }

    private class Combo(val id: String, val type: String, val selections: List<SlipSelection>, val fold: Int) {
        val multiplier get() = binomial(selections.size, fold)
    }

    private fun combinations(slip: Slip): List<Combo> {
        val active = slip.selections.filter { it.isActive }
        val list = active.map { Combo("single-${it.id}", "Single", listOf(it), 1) }.toMutableList()
        if (active.size >= 2) {
            list.add(Combo("acc-${active.size}", "Accumulator", active, active.size))
            // No systems over a bet builder: its items settle as one part, which a ticket's folds do not model.
            if (active.none { it.builderEventId != null }) {
                for (fold in 2 until active.size) list.add(Combo("sys-$fold-${active.size}", "System", active, fold))
            }
        }
        return list
    }

    private fun price(s: SlipSelection): Double =
        if (s.builderEventId != null) builderPrice(s.items.map { price(it) }) else feed.outcome(s.outcomeId)?.price ?: s.selectedPrice

    private fun selected(s: SlipSelection): Double =
        if (s.builderEventId != null) builderPrice(s.items.map { it.selectedPrice }) else s.selectedPrice

    private fun combined(combo: Combo): Double = subsets(combo.selections, combo.fold).sumOf { set -> set.fold(1.0) { a, s -> a * price(s) } }

    private fun combinable(combo: Combo) = combo.selections.map { eventId(it) }.distinct().size == combo.selections.size

    private fun cost(slip: Slip, combo: Combo): Double {
        val amount = slip.amounts[combo.id] ?: return 0.0
        return if (slip.freeBets[combo.id] != null) 0.0 else AccountArea.round2(amount * combo.multiplier)
    }

    private fun payout(slip: Slip, combo: Combo): Double {
        val amount = slip.amounts[combo.id] ?: return 0.0
        val gross = amount * combined(combo)
        return AccountArea.round2(if (slip.freeBets[combo.id] != null) gross - amount else gross)
    }

    private fun financials(slip: Slip, combo: Combo): Map<String, Any?>? {
        if (slip.amounts[combo.id] == null) return null
        return mapOf("cost" to cost(slip, combo), "payout" to payout(slip, combo), "bonus" to null, "tax" to 0.0, "taxBonus" to 0.0,
            "nextBonus" to null, "costDiscount" to 0.0)
    }

    private fun totals(slip: Slip, combos: List<Combo>) = mapOf(
        "cost" to AccountArea.round2(combos.sumOf { cost(slip, it) }), "payout" to AccountArea.round2(combos.sumOf { payout(slip, it) }),
        "tax" to 0.0, "taxBonus" to 0.0, "bonus" to 0.0, "costDiscount" to 0.0)

    private fun selectionErrors(s: SlipSelection): List<Map<String, Any?>> {
        if (s.builderEventId != null) return (s.items.flatMap { selectionErrors(it) } + listOfNotNull(
            typed("BetBuilderItemsCount").takeIf { s.items.size < 2 },
            typed("BetBuilderRedundantBetInstances").takeIf { s.items.map { feed.outcome(it.outcomeId)?.market?.id }.distinct().size < s.items.size })).distinct()
        val o = feed.outcome(s.outcomeId) ?: return listOf(typed("OfferWithdrawn", "betInstanceId" to s.outcomeId.toString()))
        return listOfNotNull(
            typed("BetContextInactive").takeIf { !o.market.event.active },
            typed("OfferWithdrawn", "betInstanceId" to o.id.toString()).takeIf { o.result != null },
            typed("OfferSuspended", "betInstanceId" to o.id.toString()).takeIf { o.market.suspended },
            typed("PriceChanged", "betInstanceId" to o.id.toString()).takeIf { o.price != s.selectedPrice })
    }

    private fun combinationErrors(slip: Slip, combo: Combo): List<Map<String, Any?>> {
        val amount = slip.amounts[combo.id]
        return listOfNotNull(
            typed("NotCombinedSelections", "selectionIds" to combo.selections.map { it.id }).takeIf { combo.type != "Single" && !combinable(combo) },
            typed("BelowMinAmount", "minAmount" to MIN_AMOUNT).takeIf { amount != null && amount < MIN_AMOUNT },
            typed("AboveMaxPayout", "maxAmount" to MAX_PAYOUT).takeIf { amount != null && payout(slip, combo) > MAX_PAYOUT })
    }

    private fun typed(type: String, vararg fields: Pair<String, Any?>): Map<String, Any?> =
        linkedMapOf<String, Any?>("\$type" to type, "type" to type).apply { putAll(fields) }

    private fun slipJson(slip: Slip, call: Call?): Map<String, Any?> {
        val account = slip.profileId?.let { accounts.byId(it) }
        val combos = combinations(slip)
        val odds = account?.oddsRepresentation ?: call?.query("oddsR")?.toIntOrNull() ?: 1
        fun instanceJson(s: SlipSelection): Map<String, Any?> {
            val o = feed.outcome(s.outcomeId)
            return linkedMapOf("betInstanceId" to s.outcomeId.toString(), "marketInstanceId" to o?.market?.id?.toString(),
                "marketId" to o?.market?.marketId, "offerBetCaption" to o?.caption, "offerCaption" to o?.market?.caption,
                "selectedOdds" to mapOf("price" to priceJson(s.selectedPrice, odds)),
                "previousSelectedOdds" to mapOf("price" to priceJson(o?.previousPrice ?: s.selectedPrice, odds)),
                "currentOdds" to mapOf("price" to priceJson(o?.price ?: s.selectedPrice, odds)))
        }
        val selections = slip.selections.map { s ->
            val e = eventId(s)?.let { feed.event(it) }
            val type = if (s.builderEventId != null) "BetBuilder" else "Single"
            linkedMapOf<String, Any?>("\$type" to type, "type" to type, "id" to s.id, "betContextId" to e?.id?.toString(),
                "betContextCaption" to e?.caption, "competitionContextSysname" to e?.competition?.sysname,
                "betContextTypeSysname" to e?.sport?.eventSysname, "isActive" to s.isActive, "isBanker" to s.isBanker,
                "competitorsCaptions" to typed("Empty")).apply {
                if (s.builderEventId != null) {
                    put("betInstanceStates", s.items.map { instanceJson(it) })
                    put("prices", mapOf("current" to priceJson(price(s), odds), "previous" to priceJson(selected(s), odds)))
                } else {
                    put("betInstanceState", instanceJson(s))
                    put("betContextState", mapOf("isInPlay" to (e?.live ?: false), "isLive" to (e?.live ?: false), "isActive" to (e?.active ?: false)))
                }
                put("errors", selectionErrors(s))
            }
        }
        val combinations = combos.map { c ->
            val price = combined(c)
            linkedMapOf<String, Any?>("\$type" to c.type, "type" to c.type, "id" to c.id, "financials" to financials(slip, c),
                "errors" to combinationErrors(slip, c),
                "prices" to mapOf("current" to priceJson(price, odds), "previous" to priceJson(c.selections.fold(1.0) { a, s -> a * selected(s) }, odds)),
                "amount" to slip.amounts[c.id]).apply {
                if (c.type == "Single") put("selectionId", c.selections.first().id) else put("selectionIds", c.selections.map { it.id })
                if (c.type == "System") { put("fold", c.fold); put("multiplier", c.multiplier) }
                else put("freeBet", slip.freeBets[c.id]?.let { id -> account?.freeBets?.firstOrNull { it.id == id } }?.let { mapOf("amount" to it.amount, "id" to it.id) })
            }
        }
        val state = linkedMapOf<String, Any?>("\$type" to slip.state, "type" to slip.state)
        if (slip.state != "Empty") {
            state["combinations"] = combinations
            state["selections"] = selections
            state["totals"] = totals(slip, combos)
        }
        when (slip.state) {
            "Input" -> state["changesDetected"] = slip.selections.flatMap(::legs).any { s -> feed.outcome(s.outcomeId)?.price?.let { it != s.selectedPrice } == true }
            "Error" -> { state["errors"] = slip.errors.toList(); state["changesDetected"] = false }
            "Receipt" -> state["placedTickets"] = slip.placedTickets.map { mapOf("ticketId" to it.toString()) }
            "Delayed" -> state["timeLeft"] = slip.delayedUntil?.let { formatDuration(Duration.between(accounts.now(), it)) }
            "Referral" -> state["referral"] = mapOf("duration" to "00:02:00", "timeLeft" to "00:02:00",
                "requestedAmount" to combos.sumOf { cost(slip, it) }, "approvedAmount" to slip.referralOffer)
        }
        val player = if (account == null) linkedMapOf("\$type" to "Anonym", "type" to "Anonym", "currencySysname" to "EUR", "oddsChangeStrategy" to slip.oddsChangeStrategy)
        else linkedMapOf("\$type" to "Auth", "type" to "Auth", "currencySysname" to account.currencySysname, "id" to account.profileId.toString(),
            "availableFreeBets" to account.freeBets.filter { it.expiresAt.isAfter(accounts.now()) }
                .map { mapOf("amount" to it.amount, "id" to it.id, "expiresAt" to accounts.iso(it.expiresAt)) },
            "oddsChangeStrategy" to slip.oddsChangeStrategy)
        return linkedMapOf(
            "id" to slip.id,
            "state" to state,
            "player" to player,
            "betContextModes" to (slip.selections.mapNotNull { eventId(it) } + slip.builderEvents).distinct()
                .map { mapOf("betContextId" to it.toString(), "isBetBuilder" to (it in slip.builderEvents)) },
            "settings" to mapOf("betBuilderMaxItems" to BET_BUILDER_MAX_ITEMS))
    }

    private fun priceJson(value: Double, odds: Int) = mapOf("value" to AccountArea.round2(value), "text" to FeedArea.oddsText(value, odds))

    // ---- placement ----

    private fun submit(call: Call): Reply {
        val slip = slipOf(call, call.str("betslipId"))
        if (slip.state !in listOf("Input", "Error")) throw Halt(betslipError(400, "Betslip.IncompatibleState"))
        slip.errors.clear()
        call.body.get("combinations")?.takeIf { it.isJsonArray }?.asJsonArray?.forEach { item ->
            val o = item.asJsonObject
            val id = o.string("combinationId") ?: return@forEach
            val amount = o.number("amount")
            if (amount != null && amount > 0) slip.amounts[id] = amount
        }
        val account = accounts.accountOf(call.session)
        val error = when {
            account == null -> typed("MustLogin")
            !accounts.isActive(account) -> typed("PlayerSuspended")
            else -> placementError(slip, account)
        }
        if (error != null) {
            slip.errors.add(error)
            slip.state = "Error"
            return ok(slipJson(slip, call))
        }
        val total = combinations(slip).sumOf { cost(slip, it) }
        when {
            total > REFERRAL_THRESHOLD -> {
                slip.state = "Referral"
                slip.referralOffer = REFERRAL_THRESHOLD
            }
            slip.selections.flatMap(::legs).any { s -> feed.outcome(s.outcomeId)?.market?.event?.live == true } -> {
                slip.state = "Delayed"
                slip.delayedUntil = accounts.now().plusSeconds(LIVE_DELAY_SECONDS)
            }
            else -> place(slip, account!!)
        }
        return ok(slipJson(slip, call))
    }

    /** The reason the slip cannot be placed now, or null. */
    private fun placementError(slip: Slip, account: AccountArea.Account): Map<String, Any?>? {
        val combos = combinations(slip).filter { (slip.amounts[it.id] ?: 0.0) > 0 }
        if (combos.isEmpty()) return typed("NothingToSubmit")
        val failed = combos.filter { c ->
            combinationErrors(slip, c).isNotEmpty() || c.selections.any { s ->
                val errors = selectionErrors(s)
                val priceOnly = errors.all { it["type"] == "PriceChanged" }
                errors.isNotEmpty() && !(priceOnly && acceptsChange(slip, s))
            }
        }
        if (failed.isNotEmpty()) return typed("FailedCombinations", "combinationIds" to failed.map { it.id })
        val total = combos.sumOf { cost(slip, it) }
        if (total > account.balance + 1e-9) return typed("NotEnoughFunds")
        val single = account.limits["wager.single"]
        if (single != null && combos.any { (slip.amounts[it.id] ?: 0.0) > single + 1e-9 }) return typed("PlayerStakeLimitViolation")
        val allowance = accounts.stakeAllowance(account) { from -> staked(account.profileId, from) }
        if (allowance != null && total > allowance + 1e-9) return typed("PlayerStakeLimitViolation")
        val hours = account.availability[accounts.now().dayOfWeek.name.lowercase()]
        if (hours != null && accounts.now().hour !in hours.first until hours.second) {
            backend.classic.accountChange(account.profileId, "TimeLimitsReached")
            return typed("TimeLimitViolation")
        }
        val lossLimits = listOf("daily", "weekly", "monthly").mapNotNull { p -> account.limits["loss.$p"]?.let { p to it } }
        for ((period, limit) in lossLimits) {
            val from = periodStart(period)
            val lost = tickets.values.filter { it.profileId == account.profileId && !it.placed.isBefore(from) }
                .sumOf { it.cost - it.returns - it.cashoutReturns }
            if (lost + total > limit + 1e-9) {
                backend.classic.accountChange(account.profileId, "LossLimitsReached")
                return typed("FundsLimitViolation")
            }
        }
        return null
    }

    private fun acceptsChange(slip: Slip, s: SlipSelection): Boolean = when (slip.oddsChangeStrategy) {
        "AcceptAny" -> true
        "AcceptHigher" -> price(s) >= selected(s)
        else -> false
    }

    private fun periodStart(period: String): LocalDateTime {
        val today = accounts.now().toLocalDate().atStartOfDay()
        return when (period) {
            "weekly" -> today.minusDays((today.dayOfWeek.value - 1).toLong())
            "monthly" -> today.withDayOfMonth(1)
            else -> today
        }
    }

    private fun staked(profileId: Int, from: LocalDateTime) =
        tickets.values.filter { it.profileId == profileId && !it.placed.isBefore(from) }.sumOf { it.cost }

    /** Creates one ticket per staked combination at the current prices and debits the account. */
    private fun place(slip: Slip, account: AccountArea.Account) {
        val combos = combinations(slip).filter { (slip.amounts[it.id] ?: 0.0) > 0 }
        slip.placedTickets.clear()
        combos.forEach { c ->
            val legs = c.selections.flatMap(::legs).map { Leg(it.outcomeId, price(it)) }
            val builders = c.selections.filter { it.builderEventId != null }
            val factor = builders.fold(1.0) { a, b -> a * price(b) / b.items.fold(1.0) { p, i -> p * price(i) } }
            val freeBetId = slip.freeBets[c.id]
            val ticket = Ticket(nextTicketId++, account.profileId, accounts.now(), caption(c), legs, if (builders.isEmpty()) c.fold else legs.size,
                slip.amounts[c.id]!!, cost(slip, c), freeBetId != null, factor)
            tickets[ticket.id] = ticket
            slip.placedTickets.add(ticket.id)
            freeBetId?.let { id -> account.freeBets.removeIf { it.id == id } }
        }
        slip.selections.flatMap(::legs).forEach { s -> feed.outcome(s.outcomeId)?.let { s.selectedPrice = it.price } }
        slip.state = "Receipt"
        slip.delayedUntil = null
        accounts.adjust(account, -combos.sumOf { cost(slip, it) })
        openBetsChanged(account.profileId)
    }

    private fun settleDelay(slip: Slip): Slip {
        val until = slip.delayedUntil
        if (slip.state != "Delayed" || until == null || until.isAfter(accounts.now())) return slip
        val account = slip.profileId?.let { accounts.byId(it) }
        val error = if (account == null) typed("MustLogin") else placementError(slip, account)
        if (error != null) {
            slip.state = "Error"
            slip.errors.add(error)
            slip.delayedUntil = null
        } else {
            place(slip, account!!)
        }
        return slip
    }

    private fun caption(c: Combo): String = when (c.type) {
        "Single" -> if (c.selections.first().builderEventId != null) "Bet Builder" else "Single"
        "Accumulator" -> when (c.selections.size) { 2 -> "Double"; 3 -> "Treble"; else -> "Accumulator (${c.selections.size})" }
        else -> "System ${c.fold}/${c.selections.size}"
    }

    // ---- open bets ----

    private fun cashoutValue(t: Ticket): Double? {
        if (t.settleStatus != 0 || t.freeBet) return null
        val outcomes = t.legs.map { feed.outcome(it.outcomeId) ?: return null }
        if (outcomes.any { it.market.suspended || it.result == "Lost" }) return null
        val placed = combos(t.legs, t.fold).sumOf { c -> c.fold(1.0) { a, l -> a * l.price } }
        val current = combos(t.legs, t.fold).sumOf { c ->
            c.fold(1.0) { a, l -> a * (feed.outcome(l.outcomeId)?.let { if (it.result == "Won" || it.result == "Void") 1.0 else it.price } ?: 1.0) }
        }
        return AccountArea.round2(t.unitStake * placed / current * CASHOUT_MARGIN)
    }

    private fun cashOut(t: Ticket, amount: Double) {
        t.settleStatus = 4
        t.cashoutReturns = amount
        t.cashoutDate = accounts.now()
        accounts.byId(t.profileId)?.let { accounts.adjust(it, amount) }
        openBetsChanged(t.profileId)
    }

    /** Runs the auto cash-out rules after a price change. */
    internal fun checkAutoCashouts() {
        tickets.values.filter { it.settleStatus == 0 && it.autoCashoutRuleId != null }.forEach { t ->
            val value = cashoutValue(t) ?: return@forEach
            if ((t.autoCashoutUpper != null && value >= t.autoCashoutUpper!!) || (t.autoCashoutLower != null && value <= t.autoCashoutLower!!)) {
                cashOut(t, value)
            }
        }
    }

    private fun submitAutoCashout(call: Call): Reply {
        val account = accounts.user(call)
        val t = tickets[call.str("ticketId")?.toIntOrNull()]?.takeIf { it.profileId == account.profileId && it.settleStatus == 0 }
            ?: return fail(404, 6200, "The bet is no longer open.")
        val upper = call.double("autoCashoutUpperLimit")
        val lower = call.double("autoCashoutLowerLimit")
        if (upper == null && lower == null) return fail(400, 6200, "Set an upper or a lower limit.")
        t.autoCashoutUpper = upper
        t.autoCashoutLower = lower
        t.autoCashoutRuleId = UUID.randomUUID().toString()
        checkAutoCashouts()
        return ok(mapOf("ticketId" to t.id.toString(), "ruleId" to t.autoCashoutRuleId))
    }

    /** The open tickets; [cashedOut] is listed too in the cash-out's own answer (SubmitCashoutController reads it there). */
    private fun openBets(account: AccountArea.Account, cashedOut: Ticket? = null): Map<String, Any?> = mapOf(
        "openBets" to mapOf("delayedCashoutRetryDelay" to null,
            "items" to tickets.values.filter { it.profileId == account.profileId && (it.settleStatus == 0 || it === cashedOut) }.sortedByDescending { it.placed }.map { t ->
                val current = t.factor * combos(t.legs, t.fold).sumOf { c -> c.fold(1.0) { a, l -> a * (feed.outcome(l.outcomeId)?.price ?: l.price) } }
                val cashout = cashoutValue(t)
                linkedMapOf("id" to t.id, "placementDate" to FeedArea.iso(t.placed).replace("+00:00", "Z"),
                    "userBetTypeCaption" to t.typeCaption, "isBetBuilder" to (t.factor != 1.0), "isPushNotificationSubscribed" to (t.id.toString() in account.subscribedBetIds),
                    "settleStatus_2" to t.settleStatus, "betCostDiscount" to 0.0,
                    "betReturns" to AccountArea.round2(t.unitStake * t.factor * combos(t.legs, t.fold).sumOf { c -> c.fold(1.0) { a, l -> a * l.price } }),
                    "currentPrice" to AccountArea.round2(current), "currentPriceText" to FeedArea.oddsText(current, account.oddsRepresentation),
                    "overriddenTotalPrice" to null, "overriddenTotalPriceText" to null, "selectionGroups" to emptyList<Any>(),
                    "betDefinitions" to t.legs.map { leg -> legJson(leg, account) },
                    "amount" to t.unitStake, "cost" to t.cost, "isCashoutAvailable" to (cashout != null), "cashoutAmount" to cashout,
                    "autoCashoutUpperLimit" to t.autoCashoutUpper, "autoCashoutLowerLimit" to t.autoCashoutLower)
            }))

    private fun legJson(leg: Leg, account: AccountArea.Account): Map<String, Any?> {
        val o = feed.outcome(leg.outcomeId)
        val e = o?.market?.event
        return linkedMapOf("betContextId" to (e?.id ?: -1), "betContextCaption" to e?.caption, "betContextTypeSysname" to e?.sport?.eventSysname,
            "competitionContextSysname" to e?.competition?.sysname, "marketInstanceId" to o?.market?.id?.toString(),
            "betInstanceId" to leg.outcomeId.toString(), "betTypeCaption" to o?.market?.caption, "code" to o?.code,
            "predictionCaption" to o?.caption, "placementPrice" to leg.price, "placementPriceText" to FeedArea.oddsText(leg.price, account.oddsRepresentation),
            "currentIsLive" to (e?.live ?: false), "isSuspended" to (o?.market?.suspended ?: false), "bbCombo" to null,
            "result" to (o?.result ?: "Open"))
    }

    private fun history(call: Call): Map<String, Any?> {
        val account = accounts.user(call)
        val status = call.str("status") ?: "ALL"
        val from = call.str("dateFrom")?.let { parseDate(it) }
        val to = call.str("dateTo")?.let { parseDate(it) }?.plusDays(1)
        val page = (call.int("page") ?: 1).coerceAtLeast(1)
        val list = tickets.values.filter { t ->
            t.profileId == account.profileId && t.settleStatus != 0 &&
                (from == null || !t.placed.isBefore(from)) && (to == null || t.placed.isBefore(to)) &&
                when (status) { "WON" -> t.settleStatus == 1; "LOST" -> t.settleStatus == 2; "CASHEDOUT" -> t.settleStatus == 4; else -> true }
        }.sortedByDescending { it.placed }
        val items = list.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE)
        return mapOf("count" to list.size, "next" to if (page * PAGE_SIZE < list.size) (page + 1).toString() else null,
            "results" to items.map { t ->
                linkedMapOf("id" to t.id, "userBetType" to t.typeCaption, "settleStatus" to t.settleStatus, "amount" to t.cost,
                    "betCostDiscount" to 0.0, "overriddenTotalPrice" to null, "netBetReturns" to t.returns, "withholdingTax" to 0.0,
                    "taxBonus" to 0.0, "cashoutReturns" to t.cashoutReturns, "cashoutWithholdingTax" to 0.0, "cashoutTaxBonus" to 0.0,
                    "netCashoutReturns" to t.cashoutReturns, "cashoutDate" to accounts.iso(t.cashoutDate), "selectionGroups" to emptyList<Any>(),
                    "placementDate" to accounts.iso(t.placed),
                    "betDefinitions" to t.legs.map { leg ->
                        val o = feed.outcome(leg.outcomeId)
                        linkedMapOf("betContextId" to o?.market?.event?.id, "betContextCaption" to o?.market?.event?.caption,
                            "competitionContextSysname" to o?.market?.event?.competition?.sysname, "marketInstanceId" to o?.market?.id?.toString(),
                            "betInstanceId" to leg.outcomeId.toString(), "betTypeId" to o?.market?.marketId, "betTypeCaption" to o?.market?.caption,
                            "predictionCaption" to o?.caption, "price" to leg.price, "priceText" to FeedArea.oddsText(leg.price, account.oddsRepresentation),
                            "result" to when (o?.result) { "Won" -> 1; "Lost" -> 0; "Void" -> 2; else -> null })
                    })
            })
    }

    private fun parseDate(text: String): LocalDateTime? = runCatching { LocalDateTime.parse(text.take(19)) }.getOrNull()
        ?: runCatching { java.time.LocalDate.parse(text.take(10)).atStartOfDay() }.getOrNull()

    companion object {
        const val MAX_SELECTIONS = 20
        const val BET_BUILDER_MAX_ITEMS = 8
        /** A bet builder's price = product of its items' prices times this (at least 1.01). */
        const val BET_BUILDER_CORRELATION = 0.85
        /** Market sysnames bet builder does not price: two-way winner (basketball, tennis), race win. */
        val BET_BUILDER_UNSUPPORTED = setOf("MATCH_WINNER", "WIN")
        private const val MIN_AMOUNT = 0.10
        private const val MAX_PAYOUT = 250_000.0
        private const val REFERRAL_THRESHOLD = 5_000.0
        private const val LIVE_DELAY_SECONDS = 3L
        private const val CASHOUT_MARGIN = 0.95
        private const val PAGE_SIZE = 20

        private fun betslipError(status: Int, type: String) = Reply(status, Json.gson.toJson(mapOf("\$type" to type)))

        private fun formatDuration(d: Duration): String {
            val s = maxOf(0L, d.seconds)
            return "%02d:%02d:%02d".format(s / 3600, s / 60 % 60, s % 60)
        }

        internal fun binomial(n: Int, k: Int): Int {
            var r = 1L
            for (i in 1..k) r = r * (n - k + i) / i
            return r.toInt()
        }

        private fun <T> subsets(items: List<T>, k: Int): List<List<T>> {
            if (k == 0) return listOf(emptyList())
            if (items.size < k) return emptyList()
            val head = items.first()
            val rest = items.drop(1)
            return subsets(rest, k - 1).map { listOf(head) + it } + subsets(rest, k)
        }

        private fun combos(legs: List<Leg>, fold: Int) = subsets(legs, fold)
    }
}
