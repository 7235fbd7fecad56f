// Stand-in for the app's backend, for tests and the local start: not the real server.
// Orders (pre-validation, posting, history), invoices (lists, lines, mail, PDF), payments and
// print jobs. Orders and invoices are both answered as PostedHeader / PostedLine JSON.
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Reply;
import backend.BackendServer.Req;
import com.google.gson.*;
import java.math.*;
import java.time.*;
import java.time.format.*;
import java.util.*;
import java.util.function.*;

import static backend.Store.*;

final class Sales {
    private static final String[] INTERNAL = {"lines", "request", "clientId", "modified", "userId", "paidAmount"};
    private final Store store;

    private Sales(Store store) { this.store = store; }

    static void register(BackendServer server, Store store) {
        Sales x = new Sales(store);
        server.route("POST", "orders/preValidate", true, x::preValidate);
        server.route("POST", "orders", true, x::postOrder);
        server.route("GET", "customers/{id}/orders", true, r -> Reply.ok(x.headers(store.orders, x.ofCustomer(r))));
        server.route("GET", "customers/{id}/orders/{orderId}", true, r -> Reply.ok(x.document(store.orders, r, "orderId").get("lines").deepCopy()));
        server.route("GET", "salesperson/orders", true, r -> Reply.ok(x.headers(store.orders, x.ofSalesPerson(r, "sendDate"))));
        server.route("GET", "customers/{id}/invoices", true, x::invoices);
        server.route("GET", "customers/{id}/invoices/{invoiceId}", true, r -> Reply.ok(x.document(store.invoices, r, "invoiceId").get("lines").deepCopy()));
        server.route("GET", "customers/{id}/invoices/{invoiceId}/sendMail", true, x::sendMail);
        server.route("GET", "customers/{id}/invoices/{invoiceId}/pdf", true,
                r -> Reply.bytes("application/pdf", Documents.pdf(store, x.document(store.invoices, r, "invoiceId"), x.currency(r))));
        server.route("POST", "customers/{id}/payments", true, x::postPayment);
        server.route("GET", "customers/{id}/payments", true, r -> Reply.ok(x.payments(x.ofCustomer(r))));
        server.route("GET", "customers/{id}/payments/{paymentId}", true, x::paymentDocument);
        server.route("GET", "salesperson/payments", true, r -> Reply.ok(x.payments(x.ofSalesPerson(r, "postingDate"))));
        server.route("GET", "printJobs", true, x::printJobs);
        server.route("GET", "printJobs/{path}/pdf", true, x::printJobPdf);
        server.route("PUT", "printJobs/{id}/update", true, x::printJobDone);
    }

    // ---- amounts and prices ----

    /**
     * Fills a document's lines (item name, picture, VAT, amount, unit price per base unit) and its
     * totals (net, VAT, gross, after a header discount in percent). Credit memos (type 3) count
     * negative. The remaining amount is the gross unless the data gives it or payments reduced it.
     */
    static void total(Store store, JsonObject doc, double discountPercent) {
        double net = 0, vat = 0;
        int lineNo = 0;
        for (JsonElement e : a(doc, "lines")) {
            JsonObject line = e.getAsJsonObject(), item = store.item(s(line, "itemId"));
            JsonObject unit = item == null ? null : store.unit(item, s(line, "unitOfMeasureCode"));
            lineNo += 10000;
            if (!line.has("lineNo")) line.addProperty("lineNo", lineNo);
            if (!line.has("parentLineNo")) line.addProperty("parentLineNo", 0);
            if (!line.has("note")) line.addProperty("note", "");
            if (item != null && !line.has("itemName")) line.addProperty("itemName", loc(item.get("name"), "eng"));
            if (item != null && !line.has("itemVisual") && item.has("visual")) line.add("itemVisual", item.get("visual").deepCopy());
            if (item != null && !line.has("vatPercentage")) line.addProperty("vatPercentage", d(item, "vatPercentage"));
            double amount = round2(d(line, "quantity") * d(line, "unitPrice"));
            line.addProperty("amount", amount);
            line.addProperty("unitPriceBase", round2(d(line, "unitPrice") / Math.max(1e-9, unit == null ? 1 : d(unit, "quantityPer"))));
            net += amount;
            vat += amount * d(line, "vatPercentage") / 100;
        }
        double sign = i(doc, "type") == 3 ? -1 : 1, keep = 1 - discountPercent / 100;
        double amount = round2(sign * net * keep), vatAmount = round2(sign * vat * keep);
        doc.addProperty("amount", amount);
        doc.addProperty("vatAmount", vatAmount);
        doc.addProperty("grossAmount", round2(amount + vatAmount));
        if (!doc.has("remainingAmount")) doc.addProperty("remainingAmount", round2(amount + vatAmount - sign * d(doc, "paidAmount")));
        JsonObject customer = store.customer(s(doc, "customerId"));
        if (!doc.has("address")) doc.addProperty("address", s(customer, "address") + ", " + s(customer, "postCode") + " " + s(customer, "city"));
        if (!doc.has("headerDescription")) doc.addProperty("headerDescription", s(doc, "postedHeaderId"));
        String shipTo = "";
        for (JsonElement e : a(customer, "shipToAdresses")) {
            JsonObject ad = e.getAsJsonObject();
            if (s(ad, "code").equals(s(doc, "shipToAddressCode"))) shipTo = s(ad, "name") + ", " + s(ad, "address") + ", " + s(ad, "postCode") + " " + s(ad, "city");
        }
        if (!doc.has("shipToAddress")) doc.addProperty("shipToAddress", shipTo);
    }

    /** The best price for a quantity among customer (type 1), price group (2) and general (3) prices, minimum-quantity prices and running campaigns; −99 when none. */
    double price(JsonObject item, JsonObject unit, JsonObject customer, double qty) {
        double best = -99;
        for (String list : new String[]{"prices", "minimumQuantityPrices"}) {
            for (JsonElement e : a(unit, list)) {
                JsonObject p = e.getAsJsonObject();
                if (d(p, "price") == -99 || d(p, "minimumQuantity") > qty || !applies(i(p, "type"), s(p, "code"), customer)) continue;
                best = best < 0 ? d(p, "price") : Math.min(best, d(p, "price"));
            }
        }
        if (best < 0 && d(unit, "price") > 0) best = d(unit, "price");
        for (JsonObject c : store.campaigns) {
            if (!s(c, "itemId").equals(s(item, "id")) || !s(c, "unitOfMeasureCode").equalsIgnoreCase(s(unit, "code"))) continue;
            if (!running(c) || d(c, "minimumQuantity") > qty || !applies(i(c, "type"), s(c, "code"), customer)) continue;
            double p = d(c, "campaignPrice") > 0 ? d(c, "campaignPrice") : round2(d(c, "salesPrice") * (100 - d(c, "discountPercentage")) / 100);
            if (p > 0) best = best < 0 ? p : Math.min(best, p);
        }
        return best;
    }

    static boolean running(JsonObject campaign) {
        LocalDateTime now = LocalDateTime.now(), from = parseDate(campaign.get("startingDate")), to = parseDate(campaign.get("endingDate"));
        return (from == null || !now.isBefore(from)) && (to == null || !now.isAfter(to));
    }

    static boolean applies(int type, String code, JsonObject customer) {
        return type == 3 || (type == 1 && code.equals(s(customer, "id"))) || (type == 2 && code.equals(s(customer, "priceGroup")));
    }

    // ---- orders ----

    /** The earliest shipment date a RequestedShipmentDate rule allows for this order, or null when the rule does not apply. */
    private static LocalDate threshold(JsonObject rule, JsonObject order) {
        if (!"RequestedShipmentDate".equals(s(rule, "name"))) return null;
        JsonArray types = a(rule, "orderTypes");
        return types.size() > 0 && !types.contains(new JsonPrimitive(order.has("type") ? i(order, "type") : 1)) ? null : workday(i(rule, "leadDays"));
    }

    /** POST orders/preValidate: the challenges of every rule that applies to the order, [{name, threshold "dd-MM-yyyy", note}]. */
    private Reply preValidate(Req r) {
        JsonObject in = r.json();
        JsonArray out = new JsonArray();
        for (JsonObject rule : store.orderRules) {
            LocalDate threshold = threshold(rule, in);
            if (threshold == null) continue;
            out.add(json("name", s(rule, "name"), "threshold", threshold.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")),
                    "note", loc(rule.get("note"), r.session().lang())));
        }
        return Reply.ok(out);
    }

    /**
     * POST orders: the SalesHeader JSON (getJson(true)) with its lines, stored under a new number.
     * Lines without a price (−1) get the customer's price. Posting also lowers the stock, records
     * last prices, and queues a print job for a direct sales invoice or a return. A header id sent
     * again (Volley retries) answers the number given the first time.
     */
    private Reply postOrder(Req r) {
        JsonObject in = r.json();
        String lang = r.session().lang(), clientId = s(in, "id");
        JsonObject customer = store.customer(s(in, "customerId"));
        if (customer == null) return Reply.fail(store.t("CustomerNotFound", lang, s(in, "customerId")));
        store.customerFor(r.session(), s(customer, "id"));
        if (b(customer, "isDeleted")) return Reply.fail(store.t("CustomerInactive", lang));
        JsonObject earlier = clientId.isEmpty() ? null : find(store.postedOrders, "clientId", clientId);
        if (earlier != null) return Reply.ok(store.t("OrderReceived", lang, s(earlier, "postedHeaderId")), BackendServer.text(s(earlier, "postedHeaderId")));
        int type = in.has("type") ? i(in, "type") : 1;
        LocalDateTime requested = parseDate(in.get("requestedShipmentDate"));
        for (JsonObject rule : store.orderRules) {
            LocalDate threshold = threshold(rule, in);
            if (threshold != null && requested != null && requested.toLocalDate().isBefore(threshold)) return Reply.fail(loc(rule.get("note"), lang));
        }
        JsonArray lines = new JsonArray();
        for (JsonElement e : any(in, "lines", "salesLines") instanceof JsonArray arr ? arr : new JsonArray()) {
            // A line names its item and unit by id (itemId, unitOfMeasureCode) or as objects (item, unitOfMeasure).
            JsonObject line = e.getAsJsonObject();
            String itemId = line.has("itemId") ? s(line, "itemId") : s(obj(line, "item"), "id");
            String unitCode = line.has("unitOfMeasureCode") ? s(line, "unitOfMeasureCode") : s(obj(line, "unitOfMeasure"), "code");
            JsonObject item = store.item(itemId);
            if (item == null || b(item, "isDeleted")) return Reply.fail(store.t("ItemNotFound", lang, itemId));
            JsonObject unit = store.unit(item, unitCode.isEmpty() ? s(item, "salesunitOfMeasure") : unitCode);
            if (unit == null) return Reply.fail(store.t("UnitOfMeasureUnavailable", lang) + ": " + itemId + " " + unitCode);
            double qty = Math.abs(d(line, "quantity"));
            if (qty == 0) return Reply.fail(store.t("QuantityMustBePositive", lang, itemId));
            double unitPrice = line.has("unitPrice") && d(line, "unitPrice") >= 0 ? d(line, "unitPrice") : price(item, unit, customer, qty);
            if (unitPrice < 0) return Reply.fail(store.t("NoPriceForItem", lang, itemId));
            lines.add(json("lineNo", line.has("lineNo") ? i(line, "lineNo") : (lines.size() + 1) * 10000, "parentLineNo", i(line, "parentLineNo"),
                    "itemId", itemId, "itemName", loc(item.get("name"), lang), "unitOfMeasureCode", s(unit, "code"), "quantity", qty,
                    "unitPrice", unitPrice, "note", s(line, "note")));
        }
        if (lines.size() == 0) return Reply.fail(store.t("OrderHasNoLines", lang));

        String number = "SO-" + LocalDate.now().getYear() + "-" + store.nextOrderNo++, now = iso(LocalDateTime.now());
        String comment = s(in, "comment").trim();
        JsonObject order = json("postedHeaderId", number, "customerId", s(customer, "id"), "type", type, "date", now,
                "statusDescriptionKey", "Received", "headerDescription", number + (comment.isEmpty() ? "" : " - " + comment),
                "shipToAddressCode", s(in, "shipToAddressCode"), "requestedShipmentDate", requested == null ? "" : iso(requested),
                "userId", r.session().userId(), "clientId", clientId, "lines", lines, "request", in.deepCopy());
        total(store, order, d(in, "discount"));
        long stamp = now();
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject(), item = store.item(s(line, "itemId"));
            double base = d(line, "quantity") * Math.max(1, d(store.unit(item, s(line, "unitOfMeasureCode")), "quantityPer"));
            item.addProperty("inventoryQuantity", Math.max(0, d(item, "inventoryQuantity") + (type == 2 ? base : -base)));
            item.addProperty("inventoryModified", stamp);
            if (i(line, "parentLineNo") != 0) continue;
            store.lastPrices.add(json("id", number + "-" + i(line, "lineNo"), "customerId", s(customer, "id"), "itemId", s(line, "itemId"),
                    "date", now, "documentNo", number, "price", d(line, "unitPrice"), "quantity", d(line, "quantity"),
                    "unitCode", s(line, "unitOfMeasureCode"), "type", type, "modified", stamp));
        }
        if (b(in, "directSalesInvoice") || type == 2) {
            store.printJobs.add(json("id", "PJ-" + number, "isPrinted", false, "userId", r.session().userId(), "path", number, "type", 1));
        }
        store.orders.add(order);
        store.postedOrders.add(order);
        return Reply.ok(store.t("OrderReceived", lang, number), BackendServer.text(number));
    }

    // ---- shared reads ----

    private Predicate<JsonObject> ofCustomer(Req r) {
        String id = store.customerFor(r.session(), r.param("id"));
        return doc -> s(doc, "customerId").equals(id);
    }

    /** The sales person's documents of one day (?sendDate= / ?postingDate= yyyy-MM-dd): its own, or its customers'. */
    private Predicate<JsonObject> ofSalesPerson(Req r, String dateParam) {
        if (!r.session().isSalesPerson()) throw new ApiError(403, "Only a sales person may list these");
        LocalDateTime day = parseDate(BackendServer.text(r.query(dateParam, LocalDate.now().toString())));
        if (day == null) throw new ApiError(400, dateParam + " must be yyyy-MM-dd");
        String user = r.session().userId(), code = r.session().code();
        return doc -> parseDate(doc.get("date")).toLocalDate().equals(day.toLocalDate())
                && (s(doc, "userId").equals(user) || s(store.customer(s(doc, "customerId")), "salesPersonCode").equals(code));
    }

    private JsonObject document(List<JsonObject> docs, Req r, String numberParam) {
        Predicate<JsonObject> mine = ofCustomer(r);
        for (JsonObject doc : docs) if (mine.test(doc) && s(doc, "postedHeaderId").equals(r.param(numberParam))) return doc;
        throw new ApiError(404, store.t("CouldNotFindInvoice", r.session().lang()) + ": " + r.param(numberParam));
    }

    /** Header records, newest first, as PostedHeader JSON; an invoice's status follows what is left to pay. */
    private JsonArray headers(List<JsonObject> docs, Predicate<JsonObject> filter) {
        JsonArray out = new JsonArray();
        docs.stream().filter(filter).sorted(Comparator.comparing((JsonObject doc) -> s(doc, "date")).reversed()).forEach(doc -> {
            JsonObject h = doc.deepCopy();
            for (String k : INTERNAL) h.remove(k);
            double left = d(doc, "remainingAmount");
            if (docs == store.invoices) h.addProperty("statusDescriptionKey", left == 0 ? "Paid" : left != d(doc, "grossAmount") ? "PartiallyPaid" : "Open");
            out.add(h);
        });
        return out;
    }

    private String currency(Req r) {
        String c = s(store.settings(r.session().user()), "applicationCurrency");
        return c.isEmpty() ? "€" : c;
    }

    // ---- invoices ----

    /** GET customers/{id}/invoices?status=1 (open: something left to pay) | 2 (closed). */
    private Reply invoices(Req r) {
        Predicate<JsonObject> mine = ofCustomer(r);
        String status = r.query("status", "");
        return Reply.ok(headers(store.invoices, inv -> mine.test(inv)
                && (status.equals("1") ? d(inv, "remainingAmount") != 0 : !status.equals("2") || d(inv, "remainingAmount") == 0)));
    }

    /** GET .../sendMail?type=: mails the invoice to the customer's address (recorded in sentMails). */
    private Reply sendMail(Req r) {
        JsonObject inv = document(store.invoices, r, "invoiceId");
        String email = s(store.customer(s(inv, "customerId")), "email"), no = s(inv, "postedHeaderId");
        if (email.isBlank()) return Reply.fail(store.t("CustomerHasNoEmail", r.session().lang()));
        store.sentMails.add(json("invoice", no, "type", r.query("type", ""), "customerId", s(inv, "customerId"), "email", email,
                "userId", r.session().userId(), "sentAt", iso(LocalDateTime.now())));
        return Reply.ok(store.t("InvoiceMailSent", r.session().lang(), no, email), BackendServer.text(email));
    }

    // ---- payments ----

    /** POST customers/{id}/payments?printType=0|1: stores the payment, lowers what the invoices still owe, answers the receipt. */
    private Reply postPayment(Req r) {
        String id = store.customerFor(r.session(), r.param("id")), lang = r.session().lang();
        JsonObject in = r.json();
        JsonArray lines = new JsonArray();
        for (JsonElement e : a(in, "paymentLines")) {
            JsonObject line = e.getAsJsonObject(), inv = find(store.invoices, "postedHeaderId", s(line, "documentNo"));
            if (inv == null || !s(inv, "customerId").equals(id)) return Reply.fail(store.t("CouldNotFindInvoice", lang) + ": " + s(line, "documentNo"));
            BigDecimal amount = line.get("amount").getAsBigDecimal(), left = inv.get("remainingAmount").getAsBigDecimal();
            // A credit memo is paid with a negative amount; nothing may exceed what is left.
            if (amount.signum() == 0 || amount.signum() != left.signum() || amount.abs().compareTo(left.abs()) > 0) {
                return Reply.fail(store.t("EnteredAmountCanNotBeMoreThanDocumentAmount", lang) + ": " + s(line, "documentNo"));
            }
            lines.add(json("documentType", line.has("documentType") ? i(line, "documentType") : i(inv, "type"), "documentNo", s(inv, "postedHeaderId"), "amount", amount));
        }
        if (lines.size() == 0) return Reply.fail(store.t("PleaseEnterAmount", lang));
        for (JsonElement e : lines) {
            JsonObject inv = find(store.invoices, "postedHeaderId", s(e.getAsJsonObject(), "documentNo"));
            inv.addProperty("remainingAmount", inv.get("remainingAmount").getAsBigDecimal().subtract(e.getAsJsonObject().get("amount").getAsBigDecimal()));
        }
        LocalDateTime date = parseDate(in.get("date"));
        JsonObject payment = json("id", store.nextPaymentId++, "customerId", id, "date", iso(date == null ? LocalDateTime.now() : date),
                "paymentLines", lines, "userId", r.session().userId());
        store.customer(id).addProperty("modified", now()); // its balance changed
        store.payments.add(payment);
        store.postedPayments.add(payment);
        return Reply.ok(store.t("PaymentSaved", lang, i(payment, "id")), BackendServer.text(receipt(r, payment)));
    }

    private String receipt(Req r, JsonObject payment) {
        JsonObject customer = store.customer(s(payment, "customerId"));
        return "1".equals(r.query("printType", "0")) ? Documents.paymentZpl(store, payment, customer, currency(r), r.session().lang())
                : Documents.paymentHtml(store, payment, customer, currency(r), r.session().lang());
    }

    private JsonArray payments(Predicate<JsonObject> filter) {
        JsonArray out = new JsonArray();
        store.payments.stream().filter(filter).sorted(Comparator.comparingInt((JsonObject p) -> i(p, "id")).reversed()).forEach(p -> out.add(p.deepCopy()));
        return out;
    }

    private Reply paymentDocument(Req r) {
        Predicate<JsonObject> mine = ofCustomer(r);
        for (JsonObject p : store.payments) if (mine.test(p) && s(p, "id").equals(r.param("paymentId"))) return Reply.ok(BackendServer.text(receipt(r, p)));
        throw new ApiError(404, store.t("PaymentNotFound", r.session().lang(), r.param("paymentId")));
    }

    // ---- print jobs ----

    private JsonObject job(Req r, String key, String value) {
        for (JsonObject j : store.printJobs) if (s(j, key).equals(value) && s(j, "userId").equals(r.session().userId())) return j;
        throw new ApiError(404, "No print job " + value);
    }

    /** GET printJobs: the user's jobs not printed yet. */
    private Reply printJobs(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject j : store.printJobs) if (s(j, "userId").equals(r.session().userId()) && !b(j, "isPrinted")) out.add(j.deepCopy());
        return Reply.ok(out);
    }

    /** GET printJobs/{path}/pdf?type=: the PDF of the job's document (an invoice or an order). */
    private Reply printJobPdf(Req r) {
        String path = s(job(r, "path", r.param("path")), "path");
        JsonObject doc = find(store.invoices, "postedHeaderId", path);
        if (doc == null) doc = find(store.orders, "postedHeaderId", path);
        if (doc == null) throw new ApiError(404, "No document " + path);
        return Reply.bytes("application/pdf", Documents.pdf(store, doc, currency(r)));
    }

    /** PUT printJobs/{id}/update: the device printed the job. */
    private Reply printJobDone(Req r) {
        JsonObject j = job(r, "id", r.param("id"));
        j.addProperty("isPrinted", true);
        return Reply.ok(BackendServer.text(s(j, "id")));
    }
}
