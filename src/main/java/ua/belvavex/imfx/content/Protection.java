/*
 * Maps a Protection XML element onto a bean through Simple XML annotations, where strict=false
 * makes the reader skip child elements with no matching field. MethodID is the only required
 * element. InnerProtection holds nested Protection elements of the same type, so equals, hashCode
 * and toString all recurse through the whole nested tree.
 */
package ua.belvavex.imfx.content;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Protection", strict = false)
public class Protection {

	/**
	 * A document without MethodID fails deserialization, because this is the only element marked
	 * required.
	 */
	@Element(name = "MethodID")
	private Integer methodId;
	
	/**
	 * The field is a primitive, so when the element is absent it keeps its default of false.
	 */
	@Element(name = "SelfSigned", required = false)
	private boolean selfSigned;
	
	@Element(name = "SignFileName", required = false)
	private String signFileName;
	
	@Element(name = "SignerCertFileName", required = false)
	private String signerCertFileName;
	
	/**
	 * When the element is absent, required=false leaves this field null, so callers of
	 * getInnerProtection must handle null as well as an empty list.
	 */
	@ElementList(name = "InnerProtection", required = false, empty = true)
	private List<Protection> innerProtections;

	/**
	 * @return the innerProtection
	 */
	public List<Protection> getInnerProtection() {
		return innerProtections;
	}

	/**
	 * @return the methodId
	 */
	public Integer getMethodId() {
		return methodId;
	}
	
	/**
	 * @return the signFileName
	 */
	public String getSignFileName() {
		return signFileName;
	}

	/**
	 * @return the signerCertFileName
	 */
	public String getSignerCertFileName() {
		return signerCertFileName;
	}
	
	
	public boolean isSelfSigned() {
		return selfSigned;
	}

	/**
	 * @param innerProtection the innerProtection to set
	 */
	public void setInnerProtection(List<Protection> innerProtection) {
		this.innerProtections = innerProtection;
	}

	/**
	 * @param methodId the methodId to set
	 */
	public void setMethodId(Integer methodId) {
		this.methodId = methodId;
	}
	
	/**
	 * @param selfSigned the selfSigned to set
	 */
	public void setSelfSigned(boolean selfSigned) {
		this.selfSigned = selfSigned;
	}
	
	/**
	 * @param signFileName the signFileName to set
	 */
	public void setSignFileName(String signFileName) {
		this.signFileName = signFileName;
	}

	/**
	 * @param signerCertFileName the signerCertFileName to set
	 */
	public void setSignerCertFileName(String signerCertFileName) {
		this.signerCertFileName = signerCertFileName;
	}

	/**
	 * Compares all five fields with null-safe checks and demands the exact same class, so an
	 * instance of a subclass is never equal to a Protection.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		Protection that = (Protection) o;

		if (selfSigned != that.selfSigned) return false;
		if (methodId != null ? !methodId.equals(that.methodId) : that.methodId != null) return false;
		if (signFileName != null ? !signFileName.equals(that.signFileName) : that.signFileName != null)
			return false;
		if (signerCertFileName != null ? !signerCertFileName.equals(that.signerCertFileName) : that.signerCertFileName != null)
			return false;
		return innerProtections != null ? innerProtections.equals(that.innerProtections) : that.innerProtections == null;

	}

	/**
	 * Folds the same fields in the same order with the multiplier 31, so equal objects hash alike.
	 * For example, methodId 1, selfSigned true and every other field null give 1, then 32, 992,
	 * 30752 and finally 953312.
	 */
	@Override
	public int hashCode() {
		int result = methodId != null ? methodId.hashCode() : 0;
		result = 31 * result + (selfSigned ? 1 : 0);
		result = 31 * result + (signFileName != null ? signFileName.hashCode() : 0);
		result = 31 * result + (signerCertFileName != null ? signerCertFileName.hashCode() : 0);
		result = 31 * result + (innerProtections != null ? innerProtections.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "Protection{" +
				"methodId=" + methodId +
				", selfSigned=" + selfSigned +
				", signFileName='" + signFileName + '\'' +
				", signerCertFileName='" + signerCertFileName + '\'' +
				", innerProtections=" + innerProtections +
				'}';
	}
}
