// Stand-in for the app's backend, for tests and the local start: not the real server.
// Orders (pre-validation, posting, history), invoices (lists, lines, mail, PDF), payments and
// print jobs. Orders and invoices are both answered as PostedHeader / PostedLine JSON.
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Reply;
import backend.BackendServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static backend.Store.a;
import static backend.Store.any;
import static backend.Store.b;
import static backend.Store.d;
import static backend.Store.i;
import static backend.Store.obj;
import static backend.Store.round2;
import static backend.Store.s;

final class Sales {
    private static final String[] INTERNAL = {"lines", "request", "clientId", "modified", "userId", "paidAmount"};
    private final Store store;

    private Sales(Store store) { this.store = store; }

    static void register(BackendServer server, Store store) {
        Sales x = new Sales(store);
        server.route("POST", "orders/preValidate", true, x::preValidate);
        server.route("POST", "orders", true, x::postOrder);
        server.route("GET", "customers/{id}/orders", true, r -> Reply.ok(x.headers(store.orders, o -> s(o, "customerId").equals(x.allowed(r)))));
        server.route("GET", "customers/{id}/orders/{orderId}", true, r -> Reply.ok(x.lines(x.document(store.orders, x.allowed(r), r.param("orderId"), r))));
        server.route("GET", "salesperson/orders", true, r -> Reply.ok(x.headers(store.orders, x.ofSalesPerson(r, "sendDate"))));
        server.route("GET", "customers/{id}/invoices", true, x::invoices);
        server.route("GET", "customers/{id}/invoices/{invoiceId}", true, r -> Reply.ok(x.lines(x.document(store.invoices, x.allowed(r), r.param("invoiceId"), r))));
        server.route("GET", "customers/{id}/invoices/{invoiceId}/sendMail", true, x::sendMail);
        server.route("GET", "customers/{id}/invoices/{invoiceId}/pdf", true, r -> Reply.bytes("application/pdf",
                Documents.pdf(store, x.document(store.invoices, x.allowed(r), r.param("invoiceId"), r), currency(store, r))));
        server.route("POST", "customers/{id}/payments", true, x::postPayment);
        server.route("GET", "customers/{id}/payments", true, r -> Reply.ok(x.payments(p -> s(p, "customerId").equals(x.allowed(r)))));
        server.route("GET", "customers/{id}/payments/{paymentId}", true, x::paymentDocument);
        server.route("GET", "salesperson/payments", true, r -> Reply.ok(x.payments(x.ofSalesPerson(r, "postingDate"))));
        server.route("GET", "printJobs", true, x::printJobs);
        server.route("GET", "printJobs/{path}/pdf", true, x::printJobPdf);
        server.route("PUT", "printJobs/{id}/update", true, x::printJobDone);
    }

    // ---- amounts ----

    /**
     * Fills a document's lines (item name, picture, VAT, amount, unit price per base unit) and its
     * totals (net, VAT, gross, after a header discount in percent). Credit memos (type 3) count
     * negative. The remaining amount is the gross unless the data gives it or payments reduced it.
     */
    static void total(Store store, JsonObject doc, double discountPercent) {
        double net = 0, vat = 0;
        int lineNo = 0;
        for (JsonElement e : a(doc, "lines")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject item = store.item(s(line, "itemId"));
            JsonObject unit = item == null ? null : store.unit(item, s(line, "unitOfMeasureCode"));
            lineNo += 10000;
            if (!line.has("lineNo")) line.addProperty("lineNo", lineNo);
            if (!line.has("parentLineNo")) line.addProperty("parentLineNo", 0);
            if (item != null) {
                if (!line.has("itemName")) line.addProperty("itemName", Store.loc(item.get("name"), "eng"));
                if (!line.has("itemVisual") && obj(item, "visual") != null) line.add("itemVisual", obj(item, "visual").deepCopy());
                if (!line.has("vatPercentage")) line.addProperty("vatPercentage", d(item, "vatPercentage"));
            }
            double amount = round2(d(line, "quantity") * d(line, "unitPrice"));
            line.addProperty("amount", amount);
            double per = unit == null || d(unit, "quantityPer") == 0 ? 1 : d(unit, "quantityPer");
            line.addProperty("unitPriceBase", round2(d(line, "unitPrice") / per));
            if (!line.has("note")) line.addProperty("note", "");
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
        if (!doc.has("address") && customer != null) doc.addProperty("address", s(customer, "address") + ", " + s(customer, "postCode") + " " + s(customer, "city"));
        if (!doc.has("shipToAddress")) doc.addProperty("shipToAddress", shipTo(customer, s(doc, "shipToAddressCode")));
        if (!doc.has("headerDescription")) doc.addProperty("headerDescription", s(doc, "postedHeaderId"));
    }

    private static String shipTo(JsonObject customer, String code) {
        for (JsonElement e : a(customer, "shipToAdresses")) {
            JsonObject ad = e.getAsJsonObject();
            if (!code.isEmpty() && s(ad, "code").equals(code)) return s(ad, "name") + ", " + s(ad, "address") + ", " + s(ad, "postCode") + " " + s(ad, "city");
        }
        return "";
    }

    /** The best price for a quantity: customer (type 1), price group (2) or general (3) prices, minimum-quantity prices and running campaigns; −99 when there is none. */
    double price(JsonObject item, JsonObject unit, JsonObject customer, double qty) {
        double best = -99;
        for (String list : new String[]{"prices", "minimumQuantityPrices"}) {
            for (JsonElement e : a(unit, list)) {
                JsonObject p = e.getAsJsonObject();
                if (d(p, "price") == -99 || d(p, "minimumQuantity") > Math.abs(qty) || !applies(i(p, "type"), s(p, "code"), customer)) continue;
                best = best < 0 ? d(p, "price") : Math.min(best, d(p, "price"));
            }
        }
        if (best < 0 && d(unit, "price") > 0) best = d(unit, "price");
        LocalDateTime now = LocalDateTime.now();
        for (JsonObject c : store.campaigns) {
            if (!s(c, "itemId").equals(s(item, "id")) || !s(c, "unitOfMeasureCode").equalsIgnoreCase(s(unit, "code"))) continue;
            LocalDateTime from = Store.parseDate(c.get("startingDate")), to = Store.parseDate(c.get("endingDate"));
            if ((from != null && now.isBefore(from)) || (to != null && now.isAfter(to)) || d(c, "minimumQuantity") > Math.abs(qty)) continue;
            if (!applies(i(c, "type"), s(c, "code"), customer)) continue;
            double p = d(c, "campaignPrice") > 0 ? d(c, "campaignPrice") : round2(d(c, "salesPrice") * (100 - d(c, "discountPercentage")) / 100);
            if (p > 0) best = best < 0 ? p : Math.min(best, p);
        }
        return best;
    }

    private static boolean applies(int type, String code, JsonObject customer) {
        return type == 3 || (type == 1 && code.equals(s(customer, "id"))) || (type == 2 && code.equals(s(customer, "priceGroup")));
    }

    // ---- orders ----

    /** POST orders/preValidate: the challenges the order does not meet yet, [{name, threshold "dd-MM-yyyy", note}]. */
    private Reply preValidate(Req r) {
        JsonObject in = r.json();
        JsonArray out = new JsonArray();
        for (JsonObject rule : store.orderRules) {
            LocalDate threshold = threshold(rule, in);
            if (threshold == null) continue;
            LocalDateTime requested = Store.parseDate(in.get("requestedShipmentDate"));
            if (requested != null && !requested.toLocalDate().isBefore(threshold)) continue;
            JsonObject c = new JsonObject();
            c.addProperty("name", s(rule, "name"));
            c.addProperty("threshold", threshold.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
            c.addProperty("note", Store.loc(rule.get("note"), r.session.lang()));
            out.add(c);
        }
        return Reply.ok(out);
    }

    /** The earliest shipment date a RequestedShipmentDate rule allows for this order, or null when the rule does not apply. */
    private static LocalDate threshold(JsonObject rule, JsonObject order) {
        if (!"RequestedShipmentDate".equals(s(rule, "name"))) return null;
        JsonArray types = a(rule, "orderTypes");
        int type = order.has("type") ? i(order, "type") : 1;
        if (types.size() > 0 && !types.toString().matches(".*\\b" + type + "\\b.*")) return null;
        return Store.workday(i(rule, "leadDays"));
    }

    /** POST orders: the SalesHeader JSON (getJson(true)) with its lines; stored under a new number. */
    private Reply postOrder(Req r) {
        JsonObject in = r.json();
        String lang = r.session.lang();
        JsonObject customer = store.customer(s(in, "customerId"));
        if (customer == null) return Reply.fail(store.t("CustomerNotFound", lang, s(in, "customerId")));
        if (!store.mayAccess(r.session, s(customer, "id"))) throw new ApiError(403, "Access to customer " + s(customer, "id") + " is denied");
        if (b(customer, "isDeleted")) return Reply.fail(store.t("CustomerInactive", lang));
        String clientId = s(in, "id");
        JsonObject earlier = clientId.isEmpty() ? null : Store.find(store.postedOrders, "clientId", clientId);
        if (earlier != null) return Reply.ok(store.t("OrderReceived", lang, s(earlier, "postedHeaderId")), BackendServer.text(s(earlier, "postedHeaderId")));
        int type = in.has("type") ? i(in, "type") : 1;
        LocalDateTime requested = Store.parseDate(in.get("requestedShipmentDate"));
        for (JsonObject rule : store.orderRules) {
            LocalDate threshold = threshold(rule, in);
            if (threshold != null && requested != null && requested.toLocalDate().isBefore(threshold)) return Reply.fail(Store.loc(rule.get("note"), lang));
        }
        JsonArray lines = new JsonArray();
        for (JsonElement e : linesOf(in)) {
            JsonObject line = e.getAsJsonObject();
            JsonElement itemRef = any(line, "itemId", "itemNo");
            String itemId = itemRef != null ? itemRef.getAsString() : s(obj(line, "item"), "id");
            JsonObject item = store.item(itemId);
            if (item == null || b(item, "isDeleted")) return Reply.fail(store.t("ItemNotFound", lang, itemId));
            JsonElement unitRef = any(line, "unitOfMeasureCode", "unitCode");
            String unitCode = unitRef != null ? unitRef.getAsString()
                    : obj(line, "unitOfMeasure") != null ? s(obj(line, "unitOfMeasure"), "code")
                    : obj(line, "UnitOfMeasure") != null ? s(obj(line, "UnitOfMeasure"), "code") : s(item, "salesunitOfMeasure");
            JsonObject unit = store.unit(item, unitCode);
            if (unit == null) return Reply.fail(store.t("UnitOfMeasureUnavailable", lang) + ": " + itemId + " " + unitCode);
            double qty = Math.abs(d(line, "quantity"));
            if (qty == 0) return Reply.fail(store.t("QuantityMustBePositive", lang, itemId));
            double unitPrice = line.has("unitPrice") && d(line, "unitPrice") >= 0 ? d(line, "unitPrice") : price(item, unit, customer, qty);
            if (unitPrice < 0) return Reply.fail(store.t("NoPriceForItem", lang, itemId));
            JsonObject posted = new JsonObject();
            posted.addProperty("lineNo", line.has("lineNo") ? i(line, "lineNo") : (lines.size() + 1) * 10000);
            posted.addProperty("parentLineNo", i(line, "parentLineNo"));
            posted.addProperty("itemId", itemId);
            posted.addProperty("unitOfMeasureCode", s(unit, "code"));
            posted.addProperty("quantity", qty);
            posted.addProperty("unitPrice", unitPrice);
            posted.addProperty("note", s(line, "note"));
            lines.add(posted);
        }
        if (lines.size() == 0) return Reply.fail(store.t("OrderHasNoLines", lang));

        String number = "SO-" + LocalDate.now().getYear() + "-" + store.nextOrderNo++;
        LocalDateTime now = LocalDateTime.now();
        JsonObject order = new JsonObject();
        order.addProperty("postedHeaderId", number);
        order.addProperty("customerId", s(customer, "id"));
        order.addProperty("type", type);
        order.addProperty("date", Store.iso(now));
        order.addProperty("statusDescriptionKey", "Received");
        order.addProperty("headerDescription", number + (s(in, "comment").isBlank() ? "" : " - " + s(in, "comment").trim()));
        order.addProperty("shipToAddressCode", s(in, "shipToAddressCode"));
        order.addProperty("requestedShipmentDate", requested == null ? "" : Store.iso(requested));
        order.addProperty("userId", r.session.userId());
        order.addProperty("clientId", clientId);
        order.add("lines", lines);
        order.add("request", in.deepCopy());
        total(store, order, d(in, "discount"));

        long stamp = Store.now();
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject item = store.item(s(line, "itemId"));
            double base = d(line, "quantity") * Math.max(1, d(store.unit(item, s(line, "unitOfMeasureCode")), "quantityPer"));
            item.addProperty("inventoryQuantity", Math.max(0, d(item, "inventoryQuantity") + (type == 2 ? base : -base)));
            item.addProperty("inventoryModified", stamp);
            if (i(line, "parentLineNo") != 0) continue;
            JsonObject last = new JsonObject();
            last.addProperty("id", number + "-" + i(line, "lineNo"));
            last.addProperty("customerId", s(customer, "id"));
            last.addProperty("itemId", s(line, "itemId"));
            last.addProperty("date", Store.iso(now));
            last.addProperty("documentNo", number);
            last.addProperty("price", d(line, "unitPrice"));
            last.addProperty("quantity", d(line, "quantity"));
            last.addProperty("unitCode", s(line, "unitOfMeasureCode"));
            last.addProperty("type", type);
            last.addProperty("modified", stamp);
            store.lastPrices.add(last);
        }
        // A direct sales invoice or a return is printed on the device: queue it as a print job.
        if (b(in, "directSalesInvoice") || type == 2) {
            JsonObject job = new JsonObject();
            job.addProperty("id", "PJ-" + number);
            job.addProperty("isPrinted", false);
            job.addProperty("userId", r.session.userId());
            job.addProperty("path", number);
            job.addProperty("type", 1);
            store.printJobs.add(job);
        }
        store.orders.add(order);
        store.postedOrders.add(order);
        return Reply.ok(store.t("OrderReceived", lang, number), BackendServer.text(number));
    }

    private static JsonArray linesOf(JsonObject order) {
        for (String key : new String[]{"lines", "salesLines", "SalesLines", "Lines"}) if (order.has(key) && order.get(key).isJsonArray()) return order.getAsJsonArray(key);
        return new JsonArray();
    }

    // ---- shared reads ----

    private String allowed(Req r) {
        String id = r.param("id");
        if (store.customer(id) == null) throw new ApiError(404, store.t("CustomerNotFound", r.session.lang(), id));
        if (!store.mayAccess(r.session, id)) throw new ApiError(403, "Access to customer " + id + " is denied");
        return id;
    }

    private JsonObject document(List<JsonObject> docs, String customerId, String number, Req r) {
        for (JsonObject d : docs) if (s(d, "customerId").equals(customerId) && s(d, "postedHeaderId").equals(number)) return d;
        throw new ApiError(404, store.t("CouldNotFindInvoice", r.session.lang()) + ": " + number);
    }

    /** Header records, newest first, as PostedHeader JSON. */
    private JsonArray headers(List<JsonObject> docs, Predicate<JsonObject> filter) {
        List<JsonObject> picked = new ArrayList<>();
        for (JsonObject d : docs) if (filter.test(d)) picked.add(d);
        picked.sort(Comparator.comparing((JsonObject d) -> s(d, "date")).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject d : picked) {
            JsonObject h = d.deepCopy();
            for (String k : INTERNAL) h.remove(k);
            if (docs == store.invoices) {
                double left = d(d, "remainingAmount");
                h.addProperty("statusDescriptionKey", left == 0 ? "Paid" : left != d(d, "grossAmount") ? "PartiallyPaid" : "Open");
            }
            out.add(h);
        }
        return out;
    }

    private JsonArray lines(JsonObject doc) { return a(doc, "lines").deepCopy(); }

    /** The sales person's documents of one day (?sendDate= / ?postingDate= yyyy-MM-dd): its own, or its customers'. */
    private Predicate<JsonObject> ofSalesPerson(Req r, String dateParam) {
        if (!r.session.isSalesPerson()) throw new ApiError(403, "Only a sales person may list these");
        LocalDateTime day = Store.parseDate(BackendServer.text(r.query(dateParam, LocalDate.now().toString())));
        if (day == null) throw new ApiError(400, dateParam + " must be yyyy-MM-dd");
        String user = r.session.userId(), code = r.session.code();
        return d -> {
            LocalDateTime at = Store.parseDate(d.get("date"));
            return at != null && at.toLocalDate().equals(day.toLocalDate())
                    && (s(d, "userId").equals(user) || s(store.customer(s(d, "customerId")), "salesPersonCode").equals(code));
        };
    }

    // ---- invoices ----

    /** GET customers/{id}/invoices?status=1 (open: something left to pay) | 2 (closed). */
    private Reply invoices(Req r) {
        String id = allowed(r);
        String status = r.query("status", "");
        return Reply.ok(headers(store.invoices, inv -> s(inv, "customerId").equals(id)
                && (status.equals("1") ? d(inv, "remainingAmount") != 0 : !status.equals("2") || d(inv, "remainingAmount") == 0)));
    }

    private Reply sendMail(Req r) {
        String id = allowed(r);
        JsonObject inv = document(store.invoices, id, r.param("invoiceId"), r);
        String email = s(store.customer(id), "email");
        if (email.isBlank()) return Reply.fail(store.t("CustomerHasNoEmail", r.session.lang()));
        JsonObject mail = new JsonObject();
        mail.addProperty("invoice", s(inv, "postedHeaderId"));
        mail.addProperty("type", r.query("type", ""));
        mail.addProperty("customerId", id);
        mail.addProperty("email", email);
        mail.addProperty("userId", r.session.userId());
        mail.addProperty("sentAt", Store.iso(LocalDateTime.now()));
        store.sentMails.add(mail);
        return Reply.ok(store.t("InvoiceMailSent", r.session.lang(), s(inv, "postedHeaderId"), email), BackendServer.text(email));
    }

    static String currency(Store store, Req r) {
        String c = s(store.settings(r.session.user()), "applicationCurrency");
        return c.isEmpty() ? "€" : c;
    }

    // ---- payments ----

    /** POST customers/{id}/payments?printType=0|1: stores the payment, lowers what the invoices still owe, answers the receipt. */
    private Reply postPayment(Req r) {
        String id = allowed(r);
        String lang = r.session.lang();
        JsonObject in = r.json();
        JsonArray lines = a(in, "paymentLines");
        if (lines.size() == 0) return Reply.fail(store.t("PleaseEnterAmount", lang));
        List<JsonObject> invoices = new ArrayList<>();
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject inv = Store.find(store.invoices, "postedHeaderId", s(line, "documentNo"));
            if (inv == null || !s(inv, "customerId").equals(id)) return Reply.fail(store.t("CouldNotFindInvoice", lang) + ": " + s(line, "documentNo"));
            BigDecimal amount = line.get("amount").getAsBigDecimal(), remaining = inv.get("remainingAmount").getAsBigDecimal();
            if (amount.signum() == 0 || amount.signum() != remaining.signum() || amount.abs().compareTo(remaining.abs()) > 0) {
                return Reply.fail(store.t("EnteredAmountCanNotBeMoreThanDocumentAmount", lang) + ": " + s(line, "documentNo"));
            }
            invoices.add(inv);
        }
        JsonObject payment = new JsonObject();
        payment.addProperty("id", store.nextPaymentId++);
        payment.addProperty("customerId", id);
        LocalDateTime date = Store.parseDate(in.get("date"));
        payment.addProperty("date", Store.iso(date == null ? LocalDateTime.now() : date));
        JsonArray stored = new JsonArray();
        for (int k = 0; k < lines.size(); k++) {
            JsonObject line = lines.get(k).getAsJsonObject(), inv = invoices.get(k);
            BigDecimal amount = line.get("amount").getAsBigDecimal();
            inv.addProperty("remainingAmount", inv.get("remainingAmount").getAsBigDecimal().subtract(amount));
            JsonObject pl = new JsonObject();
            pl.addProperty("documentType", line.has("documentType") ? i(line, "documentType") : i(inv, "type"));
            pl.addProperty("documentNo", s(line, "documentNo"));
            pl.addProperty("amount", amount);
            stored.add(pl);
        }
        payment.add("paymentLines", stored);
        payment.addProperty("userId", r.session.userId());
        store.customer(id).addProperty("modified", Store.now());
        store.payments.add(payment);
        store.postedPayments.add(payment);
        return Reply.ok(store.t("PaymentSaved", lang, i(payment, "id")), BackendServer.text(receipt(r, payment)));
    }

    private String receipt(Req r, JsonObject payment) {
        JsonObject customer = store.customer(s(payment, "customerId"));
        String printType = r.query("printType", "0");
        return "1".equals(printType) ? Documents.paymentZpl(store, payment, customer, currency(store, r), r.session.lang())
                : Documents.paymentHtml(store, payment, customer, currency(store, r), r.session.lang());
    }

    private JsonArray payments(Predicate<JsonObject> filter) {
        JsonArray out = new JsonArray();
        List<JsonObject> picked = new ArrayList<>();
        for (JsonObject p : store.payments) if (filter.test(p)) picked.add(p);
        picked.sort(Comparator.comparingInt((JsonObject p) -> i(p, "id")).reversed());
        for (JsonObject p : picked) {
            JsonObject c = p.deepCopy();
            c.remove("modified");
            out.add(c);
        }
        return out;
    }

    private Reply paymentDocument(Req r) {
        String id = allowed(r);
        for (JsonObject p : store.payments) {
            if (s(p, "customerId").equals(id) && s(p, "id").equals(r.param("paymentId"))) return Reply.ok(BackendServer.text(receipt(r, p)));
        }
        throw new ApiError(404, store.t("PaymentNotFound", r.session.lang(), r.param("paymentId")));
    }

    // ---- print jobs ----

    /** GET printJobs: the user's jobs not printed yet. */
    private Reply printJobs(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject j : store.printJobs) {
            if (s(j, "userId").equals(r.session.userId()) && !b(j, "isPrinted")) out.add(Catalog.strip(j));
        }
        return Reply.ok(out);
    }

    /** GET printJobs/{path}/pdf?type=: the PDF of the job's document (an invoice or an order). */
    private Reply printJobPdf(Req r) {
        String path = r.param("path");
        JsonObject job = null;
        for (JsonObject j : store.printJobs) if (s(j, "path").equals(path) && s(j, "userId").equals(r.session.userId())) job = j;
        if (job == null) throw new ApiError(404, "No print job " + path);
        JsonObject doc = Store.find(store.invoices, "postedHeaderId", path);
        if (doc == null) doc = Store.find(store.orders, "postedHeaderId", path);
        if (doc == null) throw new ApiError(404, "No document " + path);
        return Reply.bytes("application/pdf", Documents.pdf(store, doc, currency(store, r)));
    }

    /** PUT printJobs/{id}/update: the device printed the job. */
    private Reply printJobDone(Req r) {
        for (JsonObject j : store.printJobs) {
            if (s(j, "id").equals(r.param("id")) && s(j, "userId").equals(r.session.userId())) {
                j.addProperty("isPrinted", true);
                return Reply.ok(BackendServer.text(s(j, "id")));
            }
        }
        throw new ApiError(404, "No print job " + r.param("id"));
    }
}
