/*
 * Copies an uploaded file's descriptive metadata into a JSON map.
 */
package com.ai.ipu.restful.util;

import com.ai.ipu.data.JMap;
import com.ai.ipu.data.impl.JsonMap;

import org.springframework.web.multipart.MultipartFile;

public class MultipartFileUtils {
    public static JMap takeFileInfo(MultipartFile mFile) {
        JMap info = new JsonMap();
        info.put("orig_file_name", mFile.getOriginalFilename());
        // This is the form field name of the part, while orig_file_name holds the name sent by the
        // client.
        info.put("file_name", mFile.getName());
        info.put("content_type", mFile.getContentType());
        info.put("file_size", mFile.getSize());
        return info;
    }
}
