/*
 * Part of the stand-in server (see StubServer): upload batches and their files. A batch (id + secret token) is owned
 * by the account that asked for it; notices and articles take the files of their batch as attachments.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Batches {

    static class Batch {
        String id;
        String token;
        String ownerId;
        final List<StubServer.StoredFile> files = new ArrayList<StubServer.StoredFile>();
    }

    private final StubServer server;
    private final Map<String, Batch> batches = new HashMap<String, Batch>();

    Batches(StubServer server) {
        this.server = server;
        server.endpoint("article/attach_upload_batch.do", true, request -> {
            Batch batch = create(request.account.ACCOUNT_ID);
            Map<String, String> result = new LinkedHashMap<String, String>();
            result.put("BATCH_ID", batch.id);
            result.put("BATCH_TOKEN", batch.token);
            return result;
        });
        server.endpoint("article/attach_upload.do", true, this::upload);
    }

    /** Stores one file in a batch of the account; an empty BATCH_TOKEN is taken from the batch's owner (edit mode). */
    private Object upload(StubServer.Request request) throws StubServer.Failure {
        Batch batch = get(request.get("BATCH_ID"));
        String token = request.get("BATCH_TOKEN");
        if (batch == null || !batch.ownerId.equals(request.account.ACCOUNT_ID)
                || !(token == null || token.isEmpty() || token.equals(batch.token))) {
            throw new StubServer.Failure(1, "上传批次无效");
        }
        String name = request.required("ATTACH_FILE", "附件名称不能为空");
        byte[] data;
        try {
            data = Base64.getMimeDecoder().decode(request.required("ATTACH_DATA", "附件内容不能为空"));
        } catch (IllegalArgumentException e) {
            throw new StubServer.Failure(2, "附件内容无法解码");
        }
        String caption = request.text("ATTACH_CAPTION");
        batch.files.add(server.store(name, data, caption == null ? "" : caption));
        Map<String, String> result = new LinkedHashMap<String, String>();
        result.put("BATCH_ID", batch.id);
        return result;
    }

    Batch create(String ownerId) {
        Batch batch = new Batch();
        batch.id = StubServer.newId();
        batch.token = StubServer.newId();
        batch.ownerId = ownerId;
        batches.put(batch.id, batch);
        return batch;
    }

    /** The batch of that id, or null. */
    Batch get(String id) {
        return id == null ? null : batches.get(id.trim());
    }

    /** A seed batch holding the named files of data/files, with their captions ("name|caption"). */
    Batch seed(String ownerId, List<String> files) throws Exception {
        Batch batch = create(ownerId);
        if (files != null) {
            for (String entry : files) {
                String[] parts = entry.split("\\|", 2);
                StubServer.StoredFile file = server.storeSeedFile(parts[0]);
                file.caption = parts.length > 1 ? parts[1] : "";
                batch.files.add(file);
            }
        }
        return batch;
    }

    /** FILE_NAME and FILE_URL (and FILE_PATH, FILE_EXT) of each file of a batch, for the attachment lists. */
    List<Map<String, String>> attachList(StubServer.Request request, Batch batch) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        if (batch != null) {
            for (StubServer.StoredFile file : batch.files) {
                Map<String, String> row = new LinkedHashMap<String, String>();
                row.put("FILE_NAME", file.name);
                row.put("FILE_URL", request.fileUrl(file));
                row.put("FILE_PATH", request.fileUrl(file));
                row.put("FILE_EXT", extension(file.name));
                list.add(row);
            }
        }
        return list;
    }

    static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    static boolean isPicture(String name) {
        return "jpg jpeg png bmp gif wbmp".contains(extension(name)) && !extension(name).isEmpty();
    }
}
