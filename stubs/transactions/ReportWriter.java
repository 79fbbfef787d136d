/*
 * Part of the transactions-server stand-in: writes a report (a title, the criteria it was asked
 * with and a table) as a plain PDF (text only, Helvetica, A4 landscape), as CSV or as a one-sheet
 * XLSX workbook. It stands in for the report engine of the real server.
 */
package transactions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ReportWriter {

    private static final int ROWS_PAGE = 40;

    /**
     * A report: title, criteria and table
     */
    public static class Report {
        public String title;
        public Map<String, String> mcriteria;
        public String[] lcolumn;
        public List<Object[]> lrow = new ArrayList<>();

        public Report(String title, Map<String, String> mcriteria, String... lcolumn) {
            this.title = title;
            this.mcriteria = mcriteria;
            this.lcolumn = lcolumn;
        }
    }

    public static byte[] write(Report report, String format) throws IOException {
        switch (format == null ? "pdf" : format.toLowerCase()) {
            case "csv": return csv(report);
            case "xlsx": return xlsx(report);
            case "pdf": return pdf(report);
            default: throw new IOException("Unknown format " + format);
        }
    }

    // ------------------------------------------------------------------------------------- CSV

    public static byte[] csv(Report report) {
        StringBuilder text = new StringBuilder();
        text.append(csvLine(report.lcolumn));
        for (Object[] row : report.lrow)
            text.append(csvLine(row));
        return text.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String csvLine(Object[] lvalue) {
        List<String> lcell = new ArrayList<>();
        for (Object value : lvalue) {
            String cell = value == null ? "" : value.toString();
            if (cell.contains(",") || cell.contains("\"") || cell.contains("\n"))
                cell = "\"" + cell.replace("\"", "\"\"") + "\"";
            lcell.add(cell);
        }
        return String.join(",", lcell) + "\r\n";
    }

    // ------------------------------------------------------------------------------------- PDF

    public static byte[] pdf(Report report) throws IOException {
        List<String> lpage = new ArrayList<>();
        int pages = Math.max(1, (report.lrow.size() + ROWS_PAGE - 1) / ROWS_PAGE);
        float width = 842 - 80;
        float column = width / Math.max(1, report.lcolumn.length);
        for (int page = 0; page < pages; page++) {
            StringBuilder content = new StringBuilder();
            float y = 555;
            content.append(text(40, y, 14, report.title));
            y -= 18;
            if (page == 0) {
                for (Map.Entry<String, String> criterion : report.mcriteria.entrySet()) {
                    content.append(text(40, y, 9, criterion.getKey() + ": " + criterion.getValue()));
                    y -= 12;
                }
            }
            y -= 8;
            for (int i = 0; i < report.lcolumn.length; i++)
                content.append(text(40 + i * column, y, 9, fit(report.lcolumn[i], column)));
            content.append(String.format(Locale.ROOT, "40 %.1f m %.1f %.1f l S\n", y - 4, 40 + width, y - 4));
            y -= 16;
            for (int r = page * ROWS_PAGE; r < Math.min(report.lrow.size(), (page + 1) * ROWS_PAGE); r++) {
                Object[] row = report.lrow.get(r);
                for (int i = 0; i < row.length; i++)
                    content.append(text(40 + i * column, y, 9, fit(row[i] == null ? "" : row[i].toString(), column)));
                y -= 12;
            }
            content.append(text(40, 25, 8, (page + 1) + " / " + pages));
            lpage.add(content.toString());
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> loffset = new ArrayList<>();
        write(out, "%PDF-1.4\n");
        // 1 catalog, 2 pages, 3 font, then a page and its content for each page
        StringBuilder kids = new StringBuilder();
        for (int page = 0; page < lpage.size(); page++)
            kids.append(4 + page * 2).append(" 0 R ");
        object(out, loffset, "<< /Type /Catalog /Pages 2 0 R >>");
        object(out, loffset, "<< /Type /Pages /Kids [" + kids + "] /Count " + lpage.size() + " >>");
        object(out, loffset, "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>");
        for (int page = 0; page < lpage.size(); page++) {
            byte[] content = lpage.get(page).getBytes(StandardCharsets.ISO_8859_1);
            object(out, loffset, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 842 595] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (5 + page * 2) + " 0 R >>");
            loffset.add(out.size());
            write(out, (loffset.size()) + " 0 obj\n<< /Length " + content.length + " >>\nstream\n");
            out.write(content);
            write(out, "\nendstream\nendobj\n");
        }
        int xref = out.size();
        StringBuilder table = new StringBuilder("xref\n0 " + (loffset.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : loffset)
            table.append(String.format("%010d 00000 n \n", offset));
        table.append("trailer\n<< /Size ").append(loffset.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        write(out, table.toString());
        return out.toByteArray();
    }

    private static void object(ByteArrayOutputStream out, List<Integer> loffset, String body) throws IOException {
        loffset.add(out.size());
        write(out, loffset.size() + " 0 obj\n" + body + "\nendobj\n");
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.ISO_8859_1));
    }

    private static String text(float x, float y, int size, String text) {
        String escaped = text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        return String.format(Locale.ROOT, "BT /F1 %d Tf %.1f %.1f Td (%s) Tj ET\n", size, x, y, escaped);
    }

    // Helvetica 9 is about 5 points a character
    private static String fit(String text, float width) {
        int characters = Math.max(3, (int) (width / 5) - 1);
        return text.length() > characters ? text.substring(0, characters - 1) + "." : text;
    }

    // ------------------------------------------------------------------------------------ XLSX

    public static byte[] xlsx(Report report) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            entry(zip, "[Content_Types].xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
                    + "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/><Default Extension=\"xml\" ContentType=\"application/xml\"/>"
                    + "<Override PartName=\"/xl/workbook.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet.main+xml\"/>"
                    + "<Override PartName=\"/xl/worksheets/sheet1.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.spreadsheetml.worksheet+xml\"/></Types>");
            entry(zip, "_rels/.rels", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
                    + "<Relationship Id=\"rId1\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument\" Target=\"xl/workbook.xml\"/></Relationships>");
            entry(zip, "xl/workbook.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><workbook xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\" xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\">"
                    + "<sheets><sheet name=\"Report\" sheetId=\"1\" r:id=\"rId1\"/></sheets></workbook>");
            entry(zip, "xl/_rels/workbook.xml.rels", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
                    + "<Relationship Id=\"rId1\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/worksheet\" Target=\"worksheets/sheet1.xml\"/></Relationships>");
            StringBuilder sheet = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><worksheet xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\"><sheetData>");
            sheet.append(xlsxRow(report.lcolumn));
            for (Object[] row : report.lrow)
                sheet.append(xlsxRow(row));
            sheet.append("</sheetData></worksheet>");
            entry(zip, "xl/worksheets/sheet1.xml", sheet.toString());
        }
        return out.toByteArray();
    }

    private static String xlsxRow(Object[] lvalue) {
        StringBuilder row = new StringBuilder("<row>");
        for (Object value : lvalue) {
            if (value instanceof Number)
                row.append("<c><v>").append(value).append("</v></c>");
            else
                row.append("<c t=\"inlineStr\"><is><t>").append(xml(value == null ? "" : value.toString())).append("</t></is></c>");
        }
        return row.append("</row>").toString();
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void entry(ZipOutputStream zip, String name, String content) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(content.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }
}
