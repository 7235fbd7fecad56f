// Stand-in for the app's backend, for tests and the local start: not the real server.
// The printable documents: a one-page PDF of an invoice or order (written by hand, no library),
// and a payment receipt as HTML (printType 0) or as a Zebra ZPL label (printType 1).
package backend;

import com.google.gson.*;
import java.io.*;
import java.math.*;
import java.nio.charset.*;
import java.time.*;
import java.time.format.*;
import java.util.*;

import static backend.Store.*;

final class Documents {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    private static final DateTimeFormatter DAY_TIME = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm");

    private Documents() { }
    static String money(double v) { return String.format(Locale.ROOT, "%.2f", v); }

    private static String day(JsonElement date, DateTimeFormatter f) {
        LocalDateTime t = Store.parseDate(date);
        return t == null ? "" : t.format(f);
    }

    /** An A4 page with the document's number, date, customer, lines and totals. */
    static byte[] pdf(Store store, JsonObject doc, String currency) {
        boolean invoice = store.invoices.contains(doc);
        int type = i(doc, "type");
        String title = invoice ? (type == 3 ? "CREDIT MEMO" : "INVOICE") : (type == 2 ? "RETURN ORDER" : "SALES ORDER");
        JsonObject customer = store.customer(s(doc, "customerId"));
        Pdf p = new Pdf();
        p.text(50, 790, 18, true, title + " " + s(doc, "postedHeaderId"));
        p.text(50, 770, 10, false, "Date: " + day(doc.get("date"), DAY) + "     Currency: " + currency);
        p.text(50, 745, 10, true, s(customer, "name") + " (" + s(doc, "customerId") + ")");
        p.text(50, 731, 10, false, s(doc, "address"));
        if (!s(doc, "shipToAddress").isEmpty()) p.text(50, 717, 10, false, "Ship to: " + s(doc, "shipToAddress"));
        double y = 685;
        String[] head = {"Item", "Description", "Qty", "Unit", "Unit price", "VAT %", "Amount"};
        double[] x = {50, 105, 345, 352, 450, 495, 545};
        for (int k = 0; k < head.length; k++) cell(p, x[k], y, true, k, head[k]);
        p.rule(50, y - 4, 545);
        for (JsonElement e : a(doc, "lines")) {
            JsonObject line = e.getAsJsonObject();
            y -= 15;
            if (y < 120) {
                p.text(50, y, 9, false, "...");
                break;
            }
            String name = s(line, "itemName");
            String[] row = {s(line, "itemId"), name.length() > 42 ? name.substring(0, 41) + "." : name, qty(d(line, "quantity")),
                    s(line, "unitOfMeasureCode"), money(d(line, "unitPrice")), qty(d(line, "vatPercentage")), money(d(line, "amount"))};
            for (int k = 0; k < row.length; k++) cell(p, x[k], y, false, k, row[k]);
        }
        p.rule(50, y - 6, 545);
        y -= 24;
        List<String[]> totals = new ArrayList<>(List.of(new String[]{"Net amount", money(d(doc, "amount"))},
                new String[]{"VAT", money(d(doc, "vatAmount"))}, new String[]{"Total", money(d(doc, "grossAmount"))}));
        if (invoice) totals.add(new String[]{"Remaining", money(d(doc, "remainingAmount"))});
        for (String[] t : totals) {
            p.text(400, y, 10, t[0].equals("Total"), t[0]);
            p.right(545, y, 10, t[0].equals("Total"), currency + " " + t[1]);
            y -= 14;
        }
        p.text(50, 40, 8, false, "Made by the backend stand-in from the document's data.");
        return p.bytes();
    }

    private static void cell(Pdf p, double x, double y, boolean bold, int column, String text) {
        // Quantities and money are right-aligned to their column's right edge.
        if (column == 2 || column >= 4) p.right(x, y, 9, bold, text);
        else p.text(x, y, 9, bold, text);
    }

    private static String qty(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format(Locale.ROOT, "%.2f", v);
    }

    /** The receipt as HTML, for the app's WebView printing. */
    static String paymentHtml(Store store, JsonObject payment, JsonObject customer, String currency, String lang) {
        StringBuilder rows = new StringBuilder();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : a(payment, "paymentLines")) {
            JsonObject line = e.getAsJsonObject();
            BigDecimal amount = line.get("amount").getAsBigDecimal();
            total = total.add(amount);
            rows.append("<tr><td>").append(html(s(line, "documentNo"))).append("</td><td>")
                    .append(html(store.t(i(line, "documentType") == 3 ? "Return" : "Invoice", lang))).append("</td><td class=\"n\">")
                    .append(html(currency)).append(' ').append(money(amount.doubleValue())).append("</td></tr>\n");
        }
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + html(store.t("Payment", lang)) + " " + s(payment, "id") + "</title>\n"
                + "<style>body{font-family:sans-serif}table{border-collapse:collapse;width:100%}td,th{border-bottom:1px solid #999;padding:4px;text-align:left}"
                + ".n{text-align:right}</style></head><body>\n"
                + "<h2>" + html(store.t("Payment", lang)) + " " + s(payment, "id") + "</h2>\n"
                + "<p>" + html(s(customer, "name")) + " (" + html(s(customer, "id")) + ")<br>" + html(s(customer, "address")) + ", "
                + html(s(customer, "postCode")) + " " + html(s(customer, "city")) + "<br>" + html(day(payment.get("date"), DAY_TIME)) + "</p>\n"
                + "<table><tr><th>" + html(store.t("Invoices", lang)) + "</th><th></th><th class=\"n\">" + html(store.t("Total", lang)) + "</th></tr>\n"
                + rows + "<tr><th colspan=\"2\">" + html(store.t("Total", lang)) + "</th><th class=\"n\">" + html(currency) + " "
                + money(total.doubleValue()) + "</th></tr></table>\n</body></html>\n";
    }

    /** The receipt as a ZPL label for a 3-inch Zebra printer (UTF-8, ^CI28). */
    static String paymentZpl(Store store, JsonObject payment, JsonObject customer, String currency, String lang) {
        StringBuilder z = new StringBuilder();
        int y = 40;
        BigDecimal total = BigDecimal.ZERO;
        z.append(String.format(Locale.ROOT, "^FO30,%d^A0N,40,40^FD%s %s^FS\n", y, zpl(store.t("Payment", lang)), s(payment, "id")));
        z.append(String.format(Locale.ROOT, "^FO30,%d^A0N,26,26^FD%s^FS\n", y += 55, zpl(s(customer, "name") + " (" + s(customer, "id") + ")")));
        z.append(String.format(Locale.ROOT, "^FO30,%d^A0N,26,26^FD%s^FS\n", y += 35, zpl(day(payment.get("date"), DAY_TIME))));
        z.append(String.format(Locale.ROOT, "^FO30,%d^GB520,2,2^FS\n", y += 40));
        for (JsonElement e : a(payment, "paymentLines")) {
            JsonObject line = e.getAsJsonObject();
            BigDecimal amount = line.get("amount").getAsBigDecimal();
            total = total.add(amount);
            z.append(String.format(Locale.ROOT, "^FO30,%d^A0N,26,26^FD%s^FS^FO330,%d^A0N,26,26^FB220,1,0,R^FD%s %s^FS\n",
                    y += 20, zpl(s(line, "documentNo")), y, zpl(currency), money(amount.doubleValue())));
            y += 15;
        }
        z.append(String.format(Locale.ROOT, "^FO30,%d^GB520,2,2^FS\n", y += 25));
        z.append(String.format(Locale.ROOT, "^FO30,%d^A0N,30,30^FD%s^FS^FO300,%d^A0N,30,30^FB250,1,0,R^FD%s %s^FS\n",
                y += 20, zpl(store.t("Total", lang)), y, zpl(currency), money(total.doubleValue())));
        return "^XA\n^CI28\n^PW576\n^LL" + (y + 80) + "\n" + z + "^XZ\n";
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** ^ and ~ start ZPL commands, so they may not appear in field data. */
    private static String zpl(String s) { return s.replace('^', ' ').replace('~', ' '); }

    /** A minimal PDF 1.4 writer: one page, the standard Helvetica fonts, text and lines. */
    static final class Pdf {
        private final StringBuilder content = new StringBuilder();

        void text(double x, double y, int size, boolean bold, String text) {
            content.append(String.format(Locale.ROOT, "BT /%s %d Tf %.1f %.1f Td (%s) Tj ET\n", bold ? "F2" : "F1", size, x, y, escape(text)));
        }

        /** Text ending at xRight, its width estimated from Helvetica's average glyph widths. */
        void right(double xRight, double y, int size, boolean bold, String text) {
            double width = 0;
            for (char c : text.toCharArray()) width += Character.isDigit(c) ? 0.556 : c == '.' || c == ',' || c == ' ' ? 0.278 : 0.6;
            text(xRight - width * size * (bold ? 1.05 : 1), y, size, bold, text);
        }

        void rule(double x1, double y, double x2) {
            content.append(String.format(Locale.ROOT, "0.5 w %.1f %.1f m %.1f %.1f l S\n", x1, y, x2, y));
        }

        byte[] bytes() {
            byte[] stream = winAnsi(content.toString());
            String[] objects = {
                    "<< /Type /Catalog /Pages 2 0 R >>",
                    "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                    "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R /F2 5 0 R >> >> /Contents 6 0 R >>",
                    "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
                    "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica-Bold /Encoding /WinAnsiEncoding >>",
                    null};
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            long[] offsets = new long[objects.length];
            write(out, "%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n");
            for (int k = 0; k < objects.length; k++) {
                offsets[k] = out.size();
                if (objects[k] != null) {
                    write(out, (k + 1) + " 0 obj\n" + objects[k] + "\nendobj\n");
                } else {
                    write(out, (k + 1) + " 0 obj\n<< /Length " + stream.length + " >>\nstream\n");
                    out.writeBytes(stream);
                    write(out, "\nendstream\nendobj\n");
                }
            }
            long xref = out.size();
            StringBuilder x = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
            for (long off : offsets) x.append(String.format("%010d 00000 n \n", off));
            x.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
            write(out, x.toString());
            return out.toByteArray();
        }

        private static void write(ByteArrayOutputStream out, String s) { out.writeBytes(s.getBytes(StandardCharsets.ISO_8859_1)); }
        private static String escape(String s) { return s.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)"); }

        /** WinAnsiEncoding bytes: Latin-1 as is, a few letters it has elsewhere, others transliterated. */
        private static byte[] winAnsi(String s) {
            String from = "ğĞıİşŞčČćĆđĐ", to = "gGiIsScCcCdD";
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (char c : s.toCharArray()) {
                int k = from.indexOf(c);
                out.write(c == '€' ? 0x80 : c == 'Š' ? 0x8A : c == 'š' ? 0x9A : c == 'Ž' ? 0x8E : c == 'ž' ? 0x9E
                        : k >= 0 ? to.charAt(k) : c < 256 && (c < 0x80 || c >= 0xA0) ? c : '?');
            }
            return out.toByteArray();
        }
    }
}
