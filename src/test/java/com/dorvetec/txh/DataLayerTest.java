/*
 * Checks two things the data layer rests on: choosing the most recent login among stored accounts,
 * and AES encoding of text. The first test stores two accounts through the account DAO and reads
 * one back after resetting the singletons. The second test encodes the same text twice, inspects
 * the encoded bytes, decodes the result, and then decodes plain text.
 */
package com.dorvetec.txh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.dorvetec.txh.data.GlobalVarData;
import com.dorvetec.txh.db.Account;
import com.dorvetec.txh.db.CommonDaoFactory;
import com.dorvetec.txh.tool.AESUtil;

import java.util.Date;

import org.junit.Test;

/** The login account store and the AES coding that the data layer rests on. */
public class DataLayerTest extends AppTestCase {

	@Test
	public void lastLoginAccountIsTheOneWithTheLatestLoginTime() throws Exception {
		Account older = new Account("13800000001", null, "张三", "secret1", "11", true, new Date(1000));
		Account newer = new Account("13800000002", null, "李四", "secret2", "12", false, new Date(2000));
		CommonDaoFactory.getInstance().getAccountDao().insertOrReplace(newer);
		// The older account is inserted last, so the result must follow logintime rather than
		// insertion order.
		CommonDaoFactory.getInstance().getAccountDao().insertOrReplace(older);
		resetSingletons(); // a new session reads the rows back from the database

		Account last = GlobalVarData.getInstance().getLastLoginAccount();
		assertEquals("13800000002", last.getCellphone());
		assertEquals("secret2", last.getPassword());
		assertEquals(Boolean.FALSE, last.getRemerber());
		assertEquals(2000, last.getLogintime().getTime());
	}

	@Test
	public void aesEncodeDecodeRoundTripsThroughTheJNCryptorFormat() {
		String first = AESUtil.encode("13912345678");
		String second = AESUtil.encode("13912345678");
		// Encoding the same text twice must give different outputs, so each encoding carries fresh
		// random input.
		assertNotEquals(first, second);
		// The first byte of the Base64-decoded ciphertext must be 3, the leading byte of the
		// format named in the test.
		assertEquals(3, java.util.Base64.getDecoder().decode(first)[0]);
		assertEquals("13912345678", AESUtil.decode(first));
		// text that is not ciphertext comes back unchanged
		assertEquals("13912345678", AESUtil.decode("13912345678"));
	}
}
