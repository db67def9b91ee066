package cn.belrafen.cinema.entity.cdndata;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

/** The answer of get_new_network_test_conf_info: the addresses a network test plays. */
public class TestCdnResult extends BaseEntity {
    public TestCdnConf content;

    /**
     * One test_time covers every entry; for example, 10 means each test plays ten seconds.
     */
    public static class TestCdnConf implements Serializable {
        public List<String> test_url_list;
        // seconds a test plays
        public int test_time;
    }
}
