/*
 * A Retrofit converter factory that turns a reply body of zero length into null. Any other body
 * goes to the converter that would have handled it anyway.
 */
package org.zalrano.comic.network.converter;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * @description:用于统一处理服务器端返回数据为空的情况
 */
public class NullOnEmptyConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations,
                                                            Retrofit retrofit) {
        // This asks for the next factory after this one, so this one must be registered ahead of
        // the real converter (for example Gson).
        final Converter delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
        return new Converter<ResponseBody, Object>() {

            @Override
            public Object convert(ResponseBody value) throws IOException {
                // Only a known length of 0 gives null; an unknown length (-1) still goes to the
                // delegate.
                return value.contentLength() == 0L ? null : delegate.convert(value);
            }
        };
    }
}
