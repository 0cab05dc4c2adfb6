package com.belvodex.hmp_001.vo.myresult;

import com.belvodex.hmp_001.entity.ResultEntity;

/**
 * The Tag/Message outcome of a call ("1" success, "0" failure). Tag and Message come from
 * ResultEntity.
 */
public class MyResult extends ResultEntity {
}
